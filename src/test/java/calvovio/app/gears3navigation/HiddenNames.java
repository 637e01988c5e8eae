/*
 * Lets Robolectric's system service registry answer to more names: each row's long is decoded with
 * StringDecoder.decode, and that name is given the same fetcher as the row's Context constant.
 * resetScreens calls this before every screen test, so any getSystemService call under such a name
 * returns the same shadowed service as the standard name.
 */
package calvovio.app.gears3navigation;

import android.app.SystemServiceRegistry;
import android.content.Context;

import java.util.Map;

import org.robolectric.util.ReflectionHelpers;

import strings.StringDecoder;

/**
 * The code asks for system services by names it reads through decode. Each such name is given
 * here through the same decode call, as an alias of the service its caller casts the result to.
 */
public final class HiddenNames {

    /**
     * Each row pairs a long for StringDecoder.decode with the Context constant whose service the
     * decoded name should share. There are 24 rows: 11 for power, 6 for notifications, 3 for
     * location, 2 for alarms and 1 each for UI mode and activities.
     */
    private static final Object[][] SERVICES = {
            {-248233891678353L, Context.POWER_SERVICE}, {-235353284757649L, Context.POWER_SERVICE},
            {-34297275697297L, Context.POWER_SERVICE}, {-39498481092753L, Context.POWER_SERVICE},
            {-27760335472785L, Context.POWER_SERVICE}, {-206765982435473L, Context.POWER_SERVICE},
            {-1672704116881L, Context.POWER_SERVICE}, {-2604712020113L, Context.POWER_SERVICE},
            {-8394327935121L, Context.POWER_SERVICE}, {-12216848828561L, Context.POWER_SERVICE},
            {-5499519977617L, Context.POWER_SERVICE},
            {-65075011340433L, Context.NOTIFICATION_SERVICE}, {-48440603003025L, Context.NOTIFICATION_SERVICE},
            {-54694075386001L, Context.NOTIFICATION_SERVICE}, {-22030849099921L, Context.NOTIFICATION_SERVICE},
            {-207075220080785L, Context.NOTIFICATION_SERVICE}, {-209407387322513L, Context.NOTIFICATION_SERVICE},
            {-252077887408273L, Context.LOCATION_SERVICE}, {-204236246698129L, Context.LOCATION_SERVICE},
            {-206654313285777L, Context.LOCATION_SERVICE},
            {-212465404037265L, Context.UI_MODE_SERVICE},
            {-211305762867345L, Context.ALARM_SERVICE}, {-211099604437137L, Context.ALARM_SERVICE},
            {-228038955452561L, Context.ACTIVITY_SERVICE},
    };

    private HiddenNames() {
    }

    public static void aliasSystemServices() {
        // getStaticField returns the registry's own map object, so entries put here change every
        // later service lookup in the process.
        Map<String, Object> fetchers = ReflectionHelpers.getStaticField(SystemServiceRegistry.class, "SYSTEM_SERVICE_FETCHERS");
        for (Object[] service : SERVICES) {
            // The fetcher is looked up under the standard name, so that name must already be
            // registered. Putting the same fetcher again overwrites it with an equal value, so
            // calling this before every test does no harm.
            fetchers.put(StringDecoder.decode((Long) service[0]), fetchers.get((String) service[1]));
        }
    }
}

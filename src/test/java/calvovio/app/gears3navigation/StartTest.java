/*
 * Robolectric test of the app's start. Notification access is granted to NLService through the
 * secure setting the system reads. The launcher intent then opens AdministrationActivity, whose
 * text view must show something. Creating NLService afterwards must register it as the instance
 * NLService.getInstance returns and set its static prefs.
 */
package calvovio.app.gears3navigation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start: the launcher opens the main screen, and the system starts the notification
 * listener once notification access is granted.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsMainScreenAndListenerStarts() {
        HiddenNames.aliasSystemServices();
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The secure setting holds the flattened component names of listeners with notification
        // access; putting NLService's component there grants access to it.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NLService.class).flattenToString());

        // The launch intent is resolved from the manifest through the package manager, as a
        // launcher would get it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<AdministrationActivity> controller = Robolectric.buildActivity(AdministrationActivity.class, launch).setup();
        CharSequence shown = ((TextView) controller.get().findViewById(R.id.textView)).getText();
        // create runs the service's onCreate, where the tests below expect the instance and prefs
        // to be set.
        NLService service = Robolectric.buildService(NLService.class).create().get();

        System.out.println("Main screen shows:\n" + shown);
        System.out.println("NLService is up: " + (NLService.getInstance() == service));
        assertTrue(shown.length() > 0);
        assertSame(service, NLService.getInstance());
        assertNotNull(NLService.prefs);
    }
}

/*
 * Runs NLService's session-end path under the conditions endSession sets and reads the rater
 * notification, id 2, from the shadow NotificationManager. fire sends one of its three action
 * PendingIntents and idles the main looper, so the receiver's work is done before preferences are
 * checked. Every test runs after resetScreens with AppStatus.skipRater false, and the default
 * Locale, a JVM-wide setting that endSession changes, is put back after each test.
 */
package calvovio.app.gears3navigation;

import static calvovio.app.gears3navigation.ScreenMainTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.audio.AppStatus;
import strings.StringDecoder;

/**
 * The rater notification as the end of a navigation session posts it, its actions as the
 * notification fires them, and the review screen the Yes action opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRaterTest {

    /**
     * 17 × 86,400,000 ms = 1,468,800,000 ms.
     */
    private static final long DAYS_17 = 17 * 86_400_000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Captured when the test instance is created, before endSession changes the default.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void reset() {
        ScreenMainTest.resetScreens();
        AppStatus.skipRater = false;
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private static long now() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /** A phone and language the rater asks on, its 8th launch, and a 30-minute session that ends. */
    private Notification endSession() {
        ShadowBuild.setManufacturer(StringDecoder.decode(-52383382980753L));
        Locale.setDefault(new Locale(StringDecoder.decode(-52417742719121L)));
        // A time one second before now and a count of 8 for the launch counter.
        prefs.edit().putLong(StringDecoder.decode(-51876576839825L), now() - 1000)
                .putLong(StringDecoder.decode(-51623173769361L), 8).commit();
        NLService service = Robolectric.buildService(NLService.class).create().get();
        // Runs the work the service posted while it was being created.
        shadowOf(Looper.getMainLooper()).idle();
        AppStatus.active = true;
        // 30 minutes, or 1,800,000 ms, before now.
        AppStatus.activationTime = now() - 30 * 60_000L;

        service.processActiveNotifications(true, true);
        return shadowOf(manager).getNotification(2);
    }

    private static void fire(Notification notification, int action) throws Exception {
        notification.actions[action].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sessionEndPostsTheRaterAndPostponesIt() {
        Notification notification = endSession();

        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).startsWith(context.getString(R.string.appRaterTitle)));
        assertEquals(context.getString(R.string.appRaterMessage), notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, notification.actions.length);
        // Posting the rater also moves a preference time more than 17 days ahead.
        assertTrue(prefs.getLong(StringDecoder.decode(-52533706836113L), 0) > now() + DAYS_17);
    }

    @Test
    public void laterPostponesAndNoStopsAsking() throws Exception {
        Notification notification = endSession();

        fire(notification, 1);
        // Later moves the first time key more than 17 days ahead; the stored flag keeps its
        // default of true.
        assertTrue(prefs.getLong(StringDecoder.decode(-51876576839825L), 0) > now() + DAYS_17);
        assertTrue(prefs.getBoolean(StringDecoder.decode(-51799267428497L), true));
        // Later also cancels the rater notification.
        assertNull(shadowOf(manager).getNotification(2));

        fire(notification, 2);
        // No sets the flag to false and leaves the key that Yes would set unwritten.
        assertFalse(prefs.getBoolean(StringDecoder.decode(-51799267428497L), true));
        assertFalse(prefs.contains(StringDecoder.decode(-52190109452433L)));
    }

    @Test
    public void yesOpensTheReviewWhichFinishesWithoutPlayStore() throws Exception {
        fire(endSession(), 0);

        // Yes stores a flag and starts RaterActivity.
        assertTrue(prefs.getBoolean(StringDecoder.decode(-52190109452433L), false));
        RaterActivity rater = Robolectric.buildActivity(RaterActivity.class, started(RaterActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The review finishes straight away when the Play Store is not available.
        assertTrue(rater.isFinishing());
    }

    @Test
    public void yesForTheOtherStoreOpensItsPage() {
        // The notification picks the other store only under a hidden id (AdministrationActivity
        // 315-326 against 331), so its Yes extra is sent here as the notification would send it.
        context.sendBroadcast(new Intent(context, ActionReceiver.class)
                .putExtra(StringDecoder.decode(-54410607544465L), StringDecoder.decode(-54440672315537L)));
        // Runs the receiver so it starts the store page before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StringDecoder.decode(-54097074931857L), started(Intent.ACTION_VIEW).getDataString());
        // It also stores a flag under its own key.
        assertTrue(prefs.getBoolean(StringDecoder.decode(-52284598732945L), false));
    }
}

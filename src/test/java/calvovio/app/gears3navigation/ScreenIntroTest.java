/*
 * Checks the Intro activity as the main screen starts it, and the warning RedScreen as its
 * notification opens it. startIntro launches the main screen with ScreenMainTest.launch, builds
 * the Intro from the intent that launch started, runs due looper tasks and presses "next" as many
 * times as asked. The helpers find views by tag or id, and ScreenMainTest's started and button
 * drain started intents and find buttons by text. The screens keep their state in statics on
 * AdministrationActivity, NLService, Wearable and RemoteActivityHelper, which resetScreens clears
 * around every test.
 */
package calvovio.app.gears3navigation;

import static calvovio.app.gears3navigation.ScreenMainTest.button;
import static calvovio.app.gears3navigation.ScreenMainTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.wear.remote.interactions.RemoteActivityHelper;

import com.google.android.gms.wearable.Wearable;

import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import app.audio.NotificationKeys;
import strings.StringDecoder;

/**
 * The intro as the main screen starts it without notification access, and the warning screen as
 * its notification opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenIntroTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default preferences the app uses: tests plant flags here and read back what the app
     * stored.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /** Also after: no watch node or screen state is left for other tests. */
    @Before
    @After
    public void reset() {
        ScreenMainTest.resetScreens();
    }

    /** The main screen without access, the intro it starts, moved on by the given slides. */
    private Intro startIntro(int next) {
        ScreenMainTest.launch();
        // started drains every intent started so far, so later started calls only see intents
        // started after this one.
        Intro intro = Robolectric.buildActivity(Intro.class, started(Intro.class.getName())).setup().get();
        // Runs the tasks already due without moving the clock, so work the intro posts while
        // starting has run.
        idle(0);
        for (int i = 0; i < next; i++) {
            press(intro, "next");
        }
        return intro;
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward and runs every task due by then; with 0 it only
        // runs tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void press(Activity intro, String tag) {
        // Finds the view even if it is not visible; with no view carrying the tag this throws a
        // NullPointerException and the test fails.
        intro.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    private static boolean shown(Activity activity, int id) {
        // isShown is false if the view or any of its ancestors is not visible, so a view on a
        // hidden slide counts as not shown.
        return activity.findViewById(id).isShown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void slidesRunOneByOneToDoneWhichOpensTheMapApp() {
        Intro intro = startIntro(0);
        assertTrue(shown(intro, R.id.buttonAccess));
        // The more-details button swaps the access description for the longer text.
        button(intro.getWindow().getDecorView(), R.string.button_more_details).performClick();
        assertEquals(context.getString(R.string.notificationAccessMoreDetails), text(intro, R.id.descriptionAccess));

        press(intro, "next");
        // One "next" goes from the access slide to the battery slide, and the access button is no
        // longer shown.
        assertTrue(shown(intro, R.id.descriptionBattery));
        assertFalse(shown(intro, R.id.buttonAccess));
        // A watch app found meanwhile shows on the companion slide once it is reached
        prefs.edit().putBoolean(StringDecoder.decode(-9626983549073L), true).commit();
        press(intro, "next");
        assertEquals(context.getString(R.string.watchAppFound), text(intro, R.id.descriptionCompanion));
        assertEquals(View.GONE, intro.findViewById(R.id.buttonCompanion).getVisibility());
        press(intro, "next");
        assertTrue(shown(intro, R.id.descriptionNavislide));

        // Done finishes the intro but leaves introDone false; the map app's intent carries the
        // decoded prefix followed by NotificationKeys.largeIconApp as its data.
        press(intro, "done");
        assertTrue(intro.isFinishing());
        assertFalse(AdministrationActivity.introDone);
        assertEquals(StringDecoder.decode(-14347152607377L) + NotificationKeys.largeIconApp,
                started(StringDecoder.decode(-14231188490385L)).getDataString());
    }

    @Test
    public void accessButtonOpensListenerSettingsAndReturnsOnceGranted() {
        Intro intro = startIntro(0);

        intro.findViewById(R.id.buttonAccess).performClick();
        // Throws unless the settings screen was started, so this call is the assertion.
        started(StringDecoder.decode(-46692551313553L));
        ScreenMainTest.grantAccess();
        // Once access is granted, a second of idling lets the intro's check see it and start the
        // Intro again with CLEAR_TOP.
        idle(1);

        assertTrue((started(Intro.class.getName()).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void companionButtonSendsTheWatchAppToTheWatch() {
        AdministrationActivity.hasAccessory = true;
        ScreenMainTest.addWatch();
        // Two presses reach the companion slide: access, then battery, then companion.
        Intro intro = startIntro(2);

        intro.findViewById(R.id.buttonCompanion).performClick();
        idle(0);

        // The send goes to the node with id "watch" that addWatch supplied.
        assertEquals("watch", RemoteActivityHelper.requests.get(0).nodeId);
        assertEquals(StringDecoder.decode(-42388994082961L), RemoteActivityHelper.requests.get(0).intent.getAction());
    }

    @Test
    public void watchComingIntoRangeIsStoredAndShownOnTheCompanionSlide() {
        WatchLinkTest.startService();
        Intro intro = startIntro(2);
        AdministrationActivity.redScreenDeadline = Calendar.getInstance().getTimeInMillis() - 8_000;
        // The intro's own found flag, read through its decode call (the stand-in tells the keys apart)
        prefs.edit().putBoolean(StringDecoder.decode(-9626983549073L), true).commit();
        // Setting the flag does not refresh a companion slide that is already shown; the text
        // changes only after the node event below.
        assertEquals(context.getString(R.string.watchAppMissing), text(intro, R.id.descriptionCompanion));

        Wearable.addNode(ScreenMainTest.watch());
        idle(0);

        // Finding the node also stores a flag under a second key.
        assertTrue(prefs.getBoolean(StringDecoder.decode(-213161188739217L), false));
        assertEquals(context.getString(R.string.watchAppFound), text(intro, R.id.descriptionCompanion));
        assertEquals(View.GONE, intro.findViewById(R.id.buttonCompanion).getVisibility());
    }

    @Test
    public void batteryPollingEndsWithTheIntro() {
        Intro intro = startIntro(0);
        // Not exempt from battery optimization: the check is repeated every 500 ms
        intro.advanceIfBatteryOk();
        intro.onBackPressed();
        // Back finishes the intro while its battery check is still scheduled.
        assertTrue(intro.isFinishing());

        idle(1);
        // Zero means no task is left on the main looper, so finishing stopped the repeated check.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void phoneSlideButtonOpensThePhoneSettings() {
        // With this manufacturer a phone slide follows the navigation slide, so three presses land
        // on it.
        ShadowBuild.setManufacturer(StringDecoder.decode(-3794417961105L));
        Intro intro = startIntro(3);

        assertTrue(shown(intro, R.id.titlePhone));
        button(intro.getWindow().getDecorView(), R.string.button_phone_settings).performClick();
        started(StringDecoder.decode(-42058281601169L));
    }

    @Test
    public void doneArmsTheWarningNotificationWhichOpensRedScreen() {
        press(startIntro(3), "done");
        // Done starts the startup check that posts the warning notification.
        assertTrue(AdministrationActivity.startupCheckRunning);
        // No navigation notification for more than two minutes after the intro
        AdministrationActivity.startTime = Calendar.getInstance().getTimeInMillis() - 121_000;
        idle(1);
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertEquals(context.getString(R.string.redScreenNotiTitle), notification.extras.getString(Notification.EXTRA_TITLE));

        // getSavedIntent gives the intent wrapped in the PendingIntent, so RedScreen starts as if
        // the notification had been tapped.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        RedScreen red = Robolectric.buildActivity(RedScreen.class, open).setup().get();
        idle(0);
        button(red.getWindow().getDecorView(), R.string.button_allow_notifications).performClick();
        // Allowing notifications stores 1 under a key and opens a settings screen with
        // largeIconApp as its extra.
        assertEquals(1, prefs.getLong(StringDecoder.decode(-16687909783697L), 0));
        assertEquals(NotificationKeys.largeIconApp, started(StringDecoder.decode(-16889773246609L))
                .getStringExtra(StringDecoder.decode(-17074456840337L)));

        press(red, "done");
        // Done stores 1 under a second key, opens the map app's page and finishes RedScreen.
        assertEquals(1, prefs.getLong(StringDecoder.decode(-18341472192657L), 0));
        assertEquals(StringDecoder.decode(-19020077025425L) + NotificationKeys.largeIconApp,
                started(StringDecoder.decode(-18904112908433L)).getDataString());
        assertTrue(red.isFinishing());
    }
}

/*
 * Robolectric tests for the settings screen as a user reaches it from the main screen's menu. Each
 * test opens the screen with openSettings, finds preferences by keys passed through StringDecoder,
 * and then checks what the screen starts, stores or sends. Intents the app launches are read back
 * through ScreenMainTest.started. Static state in ScreenMainTest, WatchSettings, NLService,
 * ConsumerServiceNew and NotificationKeys is cleared before each test so that no earlier test's
 * link, command or keys carry over. The watch test raises the Samsung link the same way NLService
 * does, then compares socket traffic before and after one preference change.
 */
package calvovio.app.gears3navigation;

import static calvovio.app.gears3navigation.ScreenMainTest.launch;
import static calvovio.app.gears3navigation.ScreenMainTest.started;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.samsung.android.sdk.accessory.SASocket;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.audio.NotificationKeys;
import app.audio.ThemePalettes;
import app.audio.WatchSettings;
import strings.StringDecoder;

/**
 * The settings screen as the main screen's menu opens it, and the style list it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSettingsTest {

    /**
     * The application context, the same one the activities under test run in.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default shared preferences. The tests write here and expect the open settings screen to
     * react, so the screen must read this same store.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Clears the static fields that earlier tests or services set. WatchSettings.lastCommand in
     * particular is read by changedSettingIsSentToTheWatch.
     */
    @Before
    public void reset() {
        ScreenMainTest.resetScreens();
        WatchSettings.lastCommand = null;
        WatchSettings.lastMessageTime = 0;
        NLService.consumerService = null;
        ConsumerServiceNew.instance = null;
        NLService.remoteConfig = null;
        NotificationKeys.pendingKeys.clear();
    }

    /**
     * Clicking the menu item only records the launch intent. started fetches that intent, and the
     * activity is then built from it so it gets the same extras. setup runs create, start and
     * resume, and idling the main looper runs work they posted before any assertion.
     */
    private SettingsActivity openSettings() {
        shadowOf(launch()).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                started(SettingsActivity.class.getName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Returns null when no preference has the decoded key. The first test relies on this to check
     * that an entry was removed.
     */
    private static Preference find(SettingsActivity settings, long key) {
        return settings.findPreference(StringDecoder.decode(key));
    }

    /** Taps the entry in the settings list. */
    private static void tap(SettingsActivity settings, long key) {
        // The root adapter flattens the preference screen into list rows. A row is matched by
        // identity with the Preference that find returns, and the list is then clicked at that
        // position, so the preference's own click handling runs as on a real tap.
        ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == find(settings, key)) {
                settings.getListView().performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row holds that preference, for example one removed from the screen,
        // so a missing entry fails here with its decoded key.
        throw new AssertionError("no entry " + StringDecoder.decode(key));
    }

    @Test
    public void menuOpensGeneralPreferencesWhoseEntriesOpenWhatTheyName() {
        AdministrationActivity.pending = true;
        SettingsActivity settings = openSettings();
        assertNotNull(find(settings, -245416393132177L));
        // An entry remote config does not enable is removed
        assertNull(find(settings, -246477250054289L));

        // Each tap below is followed by started, which returns the intent that tap launched; it is
        // checked by class name or by action.
        tap(settings, -247052775671953L);
        started(StyleActivity.class.getName());
        tap(settings, -247314768677009L);
        assertEquals(NotificationKeys.largeIconApp, started(StringDecoder.decode(-232746239608977L))
                .getStringExtra(StringDecoder.decode(-232930923202705L)));
        tap(settings, -248083567822993L);
        assertEquals(StringDecoder.decode(-235988939917457L) + context.getPackageName(),
                started(StringDecoder.decode(-235757011683473L)).getDataString());
        tap(settings, -247881704360081L);
        // The mail entry starts a chooser, so the mail intent is read from the chooser's
        // EXTRA_INTENT and its action is checked.
        Intent mail = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(StringDecoder.decode(-233686837446801L), mail.getAction());

        tap(settings, -247155854887057L);
        // This entry opens a list dialog. Clicking its first item starts the intent whose data is
        // checked next.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(StringDecoder.decode(-231784166934673L),
                started(StringDecoder.decode(-231668202817681L)).getDataString());
    }

    @Test
    public void preferenceChangesUpdateIconsListsAndDialogs() {
        SettingsActivity settings = openSettings();

        prefs.edit().putString(StringDecoder.decode(-242177987790993L), StringDecoder.decode(-242233822365841L)).commit();
        // Robolectric's drawable shadow records the resource a drawable came from, so the icon is
        // identified by its resource id.
        assertEquals(R.drawable.ic_theme_digital, shadowOf(find(settings, -242100678379665L).getIcon()).getCreatedFromResId());

        prefs.edit().putString(StringDecoder.decode(-236392666843281L), "2").commit();
        // ListPreference keeps its value in a field, so this passes only if the screen's change
        // handling sets the value again after the store is written.
        assertEquals("2", ((ListPreference) find(settings, -236538695731345L)).getValue());

        // The switch the rotation key's change reads, then the change itself
        prefs.edit().putBoolean(StringDecoder.decode(-239566647675025L), true).commit();
        prefs.edit().putString(StringDecoder.decode(-239291769768081L), "1").commit();
        // The latest dialog shown must carry the rotation title, which shows that the change
        // opened it.
        assertEquals(context.getString(R.string.pref_rotate_title),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
    }

    @Test
    public void pendingWeatherPromptAsksForLocationUnderTheWeatherCode() {
        prefs.edit().putBoolean(StringDecoder.decode(-229705402763409L), true).commit();
        SettingsActivity.pendingPermissionPrompt = true;
        SettingsActivity settings = openSettings();
        // Advances the main looper clock by 500 ms so that work posted with a delay up to that
        // runs before the permission check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Request code 1 is the weather branch; from API 30 the first permission is asked alone
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(new String[]{StringDecoder.decode(-230190734067857L)}, request.requestedPermissions);
    }

    @Test
    public void changedSettingIsSentToTheWatch() {
        // A navigation notification brings up the Samsung link, as NLService does it
        NLService service = Robolectric.buildService(NLService.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Two ongoing navigation notifications, as WatchLinkTest.linkConsumer posts, with post
        // times one second apart, 1_700_000_001_000 and 1_700_000_002_000.
        for (int i = 1; i <= 2; i++) {
            Notification notification = new Notification.Builder(context, "nav").setSmallIcon(R.drawable.notification_icon)
                    .setOngoing(true).build();
            notification.extras.putCharSequence(StringDecoder.decode(-159066075646097L), "Turn left");
            service.onNotificationPosted(new StatusBarNotification(NotificationKeys.largeIconApp, NotificationKeys.largeIconApp, 1,
                    null, 0, 0, notification, Process.myUserHandle(), null, 1_700_000_000_000L + i * 1000));
        }
        shadowOf(Looper.getMainLooper()).idle();
        SASocket socket = ConsumerServiceNew.getInstance().getSocket();
        SettingsActivity settings = openSettings();
        // Messages already on the socket are counted so that only those sent after the preference
        // change are checked.
        int before = socket.sent.size();

        prefs.edit().putBoolean(StringDecoder.decode(-236925242787985L), true).commit();

        // The settings report with the changed key, and the command the key sends through
        // AppStatus.sendUpdate
        String sent = "";
        // Joins the new messages, each preceded by "|". Two messages "A" and "B" give "|A|B", so
        // each message starts right after a bar.
        for (Pair<Integer, byte[]> message : socket.sent.subList(before, socket.sent.size())) {
            sent += "|" + new String(message.second);
        }
        String report = WatchSettings.lastCommand;
        String command = StringDecoder.decode(-237066976708753L);
        // The report's last character is dropped and "{" is expected in its place. "[^|]*" keeps
        // the changed key inside that same message, before the next bar.
        assertTrue(sent.matches(".*\\|" + report.substring(0, report.length() - 1) + "\\{[^|]*"
                + StringDecoder.decode(-236925242787985L) + ".*"));
        assertTrue(sent.contains("|" + command.substring(0, command.length() - 1) + "{"));
    }

    @Test
    public void styleListStoresThePaletteTheCardReads() {
        SettingsActivity settings = openSettings();
        tap(settings, -247052775671953L);
        // The style list is built from the intent that the style entry's tap started.
        StyleActivity style = Robolectric.buildActivity(StyleActivity.class, started(StyleActivity.class.getName())).setup().get();
        // The list is found as the first child of the content frame, not by an id.
        ListView list = (ListView) ((ViewGroup) style.findViewById(android.R.id.content)).getChildAt(0);
        // One row for each palette.
        assertEquals(ThemePalettes.palettes.size(), list.getAdapter().getCount());

        String name = StringDecoder.decode(-290303096342673L);
        // The row is found by the palette's name, and a click on it stores that palette.
        int position = ((ArrayAdapter<String>) list.getAdapter()).getPosition(name);
        list.performItemClick(null, position, position);

        // Each colour under the prefix NotificationCard.formatColor reads, and the style's name
        for (Map.Entry<String, Object> colour : ThemePalettes.palettes.get(name).entrySet()) {
            // Every colour of the chosen palette is stored as an int under the prefix plus the
            // colour's key. A missing value reads as 0 and fails the check.
            assertEquals(colour.getValue(), prefs.getInt(StringDecoder.decode(-121940378339473L) + colour.getKey(), 0));
        }
        // The style's name is stored under two keys, and both must hold it.
        assertEquals(name, prefs.getString(StringDecoder.decode(-31127589832849L), null));
        assertEquals(name, prefs.getString(StringDecoder.decode(-242177987790993L), null));
    }
}

/*
 * Builds AdministrationActivity from the launcher intent and checks its text, menu, links and
 * dialogs and the intents it starts. It also holds the shared helpers the other screen tests
 * import: resetScreens clears the statics the screens keep, grantAccess turns on the listener,
 * launch builds the activity, started drains Robolectric's started-activity queue, button finds a
 * Button by its text, and watch and addWatch supply a nearby node with id "watch". Links are
 * tapped by sending a touch event at the link's place in the text layout straight to the
 * TextView's movement method.
 */
package calvovio.app.gears3navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.wear.remote.interactions.RemoteActivityHelper;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import app.audio.AppStatus;
import app.audio.NotificationKeys;
import strings.StringDecoder;
import util.BuildInfo;

/**
 * The main screen from the launcher: its text, menu, links and dialogs, and the screens it starts.
 * Native graphics give the text a real layout to tap links on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenMainTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Also after: no watch node or screen state is left for other tests. */
    @Before
    @After
    public void reset() {
        resetScreens();
    }

    static void resetScreens() {
        // Comes first, so services the app requests under decoded names exist before any screen is
        // built.
        HiddenNames.aliasSystemServices();
        // Not null: NotificationManagerCompat keeps the last listeners while the setting is null
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
        // Counts as a fresh start; tests that need a late start move this back, by 91 seconds here
        // or 121 seconds in the intro test.
        AdministrationActivity.startTime = Calendar.getInstance().getTimeInMillis();
        AdministrationActivity.introDone = false;
        AdministrationActivity.instance = null;
        AdministrationActivity.startupCheckRunning = false;
        AdministrationActivity.updateCompanionPending = false;
        AdministrationActivity.resumed = false;
        AdministrationActivity.hasAccessory = false;
        AdministrationActivity.pending = false;
        AppStatus.consumerAgentActive = false;
        AppStatus.providerAgentActive = false;
        AppStatus.androidAutoActive = false;
        NLService.instance = null;
        NLService.prefs = null;
        NLService.analytics = null;
        RemoteActivityHelper.requests.clear();
        Wearable.nodes.clear();
        // The one test that sets a nonzero peer search result relies on it being reset here.
        SAAgentV2.peerSearchResult = 0;
    }

    static void grantAccess() {
        Context context = RuntimeEnvironment.getApplication();
        // The setting holds the flattened component name of NLService, which is what marks the
        // listener as enabled.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NLService.class).flattenToString());
    }

    static AdministrationActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher activity from the manifest, so the activity
        // gets the same intent a launcher would send.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup runs create, start, post-create, resume and makes the activity visible.
        return Robolectric.buildActivity(AdministrationActivity.class, launch).setup().get();
    }

    /** Every activity started since the last call, oldest first. */
    static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Robolectric hands out the most recent intent first, so inserting each one at the
            // front puts them back in the order they were started.
            intents.add(0, intent);
        }
        return intents;
    }

    /** The activity started with this action, or of this class. */
    static Intent started(String actionOrClass) {
        // The whole queue is drained even when the first intent matches, so a later call cannot
        // find intents that were started before this call.
        for (Intent intent : started()) {
            // && binds tighter than ||, so the component is only read when it is present.
            if (actionOrClass.equals(intent.getAction())
                    || intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + actionOrClass);
    }

    static Button button(View root, int text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // non-button matches such as labels are skipped below and the first Button in traversal
        // order wins.
        root.findViewsWithText(found, root.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                return (Button) view;
            }
        }
        throw new AssertionError("no button " + root.getContext().getString(text));
    }

    static void click(AlertDialog dialog, int text) {
        // A dialog's buttons sit in its window's decor view, so button can search them like an
        // activity's.
        button(dialog.getWindow().getDecorView(), text).performClick();
    }

    static void addWatch() {
        Wearable.nodes.add(watch());
    }

    static Node watch() {
        // Id and display name are both "watch", which is the node id the tests expect on remote
        // requests; it always reports itself as nearby.
        return new Node() {
            public String getId() {
                return "watch";
            }

            public String getDisplayName() {
                return "watch";
            }

            public boolean isNearby() {
                return true;
            }
        };
    }

    /** Taps the link of the instruction text whose address contains the marker. */
    private static void tapLink(AdministrationActivity admin, long marker, int action) {
        TextView text = admin.findViewById(R.id.textView);
        Spannable spannable = (Spannable) text.getText();
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            if (span.getURL().contains(StringDecoder.decode(marker))) {
                Layout layout = text.getLayout();
                // One character past the span's start, so the x position falls inside the link and
                // not on the edge it shares with the text before it.
                int offset = spannable.getSpanStart(span) + 1;
                int line = layout.getLineForOffset(offset);
                float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
                // The middle of the link's line, with the view's paddings added so the point is in
                // view coordinates, which the movement method expects.
                float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
                long now = SystemClock.uptimeMillis();
                // The event goes straight to the movement method; the action passed in decides
                // whether it is a press or a release.
                text.getMovementMethod().onTouchEvent(text, spannable, MotionEvent.obtain(now, now, action, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no link " + StringDecoder.decode(marker));
    }

    @Test
    public void launcherShowsInstructionsAndStartsIntroWithoutAccess() {
        AdministrationActivity admin = launch();

        // fromHtml(...).toString() drops the markup, so the plain text of the first instruction is
        // compared.
        assertTrue(((TextView) admin.findViewById(R.id.textView)).getText().toString()
                .contains(Html.fromHtml(context.getString(R.string.activity_notifications1)).toString()));
        assertNotNull(((ImageView) admin.findViewById(R.id.imageViewFeature)).getDrawable());
        // The intro is started with SINGLE_TOP.
        assertTrue((started(Intro.class.getName()).getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void lateStartWithAccessOpensRedScreenBatteryScreenAndInstallDialog() {
        grantAccess();
        AdministrationActivity.startTime -= 91_000;
        launch();

        List<Intent> intents = started();
        // Exactly two screens start: RedScreen with the int extra 1, then an action whose data is
        // the decoded prefix followed by this package's name.
        assertEquals(2, intents.size());
        assertEquals(RedScreen.class.getName(), intents.get(0).getComponent().getClassName());
        assertEquals(1, intents.get(0).getIntExtra(StringDecoder.decode(-32639418321041L), 0));
        assertEquals(StringDecoder.decode(-40168495990929L), intents.get(1).getAction());
        assertEquals(StringDecoder.decode(-40400424224913L) + context.getPackageName(), intents.get(1).getDataString());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(context.getString(R.string.appinstall_accessoryservice_title), shadowOf(dialog).getTitle().toString());
        // Install opens a page whose data joins two decoded parts.
        click(dialog, R.string.button_install);
        assertEquals(StringDecoder.decode(-44965974460561L) + StringDecoder.decode(-44549362632849L),
                started(StringDecoder.decode(-44850010343569L)).getDataString());
        click(dialog, R.string.button_not_now);
        // Not now dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuOpensSettingsAndStyle() {
        AdministrationActivity admin = launch();

        shadowOf(admin).clickMenuItem(R.id.action_settings);
        started(SettingsActivity.class.getName());
        shadowOf(admin).clickMenuItem(R.id.action_style);
        started(StyleActivity.class.getName());
    }

    @Test
    public void instructionLinksOpenTheirTargets() {
        AdministrationActivity admin = launch();

        // This link is tapped with a down event alone and still opens its target; the later links
        // use an up event.
        tapLink(admin, -24156857911441L, MotionEvent.ACTION_DOWN);
        assertEquals(StringDecoder.decode(-24350131439761L) + NotificationKeys.largeIconApp,
                started(StringDecoder.decode(-24234167322769L)).getDataString());

        tapLink(admin, -26016578750609L, MotionEvent.ACTION_UP);
        assertEquals(NotificationKeys.largeIconApp, started(StringDecoder.decode(-26364471101585L))
                .getStringExtra(StringDecoder.decode(-26549154695313L)));
        // Opening the notification settings link also stores 1 under a key.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getLong(StringDecoder.decode(-26188377442449L), 0));

        tapLink(admin, -27305068939409L, MotionEvent.ACTION_UP);
        started(SettingsActivity.class.getName());

        // The log mail: diagnostics with the build's variant, and the log attached. The install
        // date's pattern is hidden (AdministrationActivity:2127), so the mail is reached on the
        // path where this package's own info is not found.
        shadowOf(context.getPackageManager()).removePackage(context.getPackageName());
        tapLink(admin, -27614306584721L, MotionEvent.ACTION_UP);
        // The mail is wrapped in a chooser as its EXTRA_INTENT.
        Intent mail = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(StringDecoder.decode(-29701660690577L), mail.getAction());
        assertTrue(mail.getStringExtra(StringDecoder.decode(-30363085654161L)).contains(BuildInfo.variant));
        assertNotNull(mail.getParcelableExtra(StringDecoder.decode(-30474754803857L)));
    }

    @Test
    public void watchAppLinkSendsTheWearOsAppToTheWatch() {
        AdministrationActivity.hasAccessory = true;
        addWatch();
        AdministrationActivity admin = launch();

        tapLink(admin, -24758153332881L, MotionEvent.ACTION_UP);
        // Picks the second item of the list dialog the link opens.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        // Runs the posted work that sends the remote request.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("watch", RemoteActivityHelper.requests.get(0).nodeId);
        assertEquals(StringDecoder.decode(-23259209746577L), RemoteActivityHelper.requests.get(0).intent.getAction());
    }

    @Test
    public void watchWithoutItsAppOpensTheUpdateCompanionDialog() {
        WatchLinkTest.resetLink();
        SAAgentV2.peerSearchResult = 1794;
        NLService service = WatchLinkTest.startService();
        // Navigation brings the consumer agent to its peer search, which finds no watch app
        service.onNotificationPosted(WatchLinkTest.navigation());
        service.onNotificationPosted(WatchLinkTest.navigation());
        shadowOf(Looper.getMainLooper()).idle();
        // The failed peer search leaves the consumer agent inactive.
        assertFalse(AppStatus.consumerAgentActive);

        // The service started the main screen; building it from that intent shows the update
        // dialog, which the activity keeps in a static field.
        Robolectric.buildActivity(AdministrationActivity.class, started(AdministrationActivity.class.getName())).setup();
        AlertDialog dialog = AdministrationActivity.updateCompanionDialog;
        assertEquals(context.getString(R.string.updateCompanionTitle), shadowOf(dialog).getTitle().toString());
        click(dialog, R.string.button_update);
        assertEquals(StringDecoder.decode(-44008196753553L), started(StringDecoder.decode(-43892232636561L)).getDataString());
        // Update opens the decoded page and dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}

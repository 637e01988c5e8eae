package calvovio.app.gears3navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.util.Pair;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SASocket;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.audio.AppStatus;
import app.audio.NotificationKeys;
import app.audio.WatchSettings;
import strings.StringDecoder;

/**
 * Forwarding to the watch and the watch's commands, from NLService's start as the system drives
 * it, over the Samsung consumer agent and over Wear OS.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private static long postTime = 1_700_000_000_000L;

    @Before
    public void reset() {
        resetLink();
    }

    /** No link, agent or watch state is left from other tests; the stand-in watch has its app. */
    public static void resetLink() {
        HiddenNames.aliasSystemServices();
        AppStatus.consumerAgentActive = false;
        AppStatus.providerAgentActive = false;
        AppStatus.androidAutoActive = false;
        AppStatus.active = false;
        AppStatus.readyForStart = false;
        AppStatus.lastNotification = null;
        AppStatus.lastData = null;
        AppStatus.lastReconnectTime = 0;
        WatchSettings.lastCommand = null;
        WatchSettings.lastCheckTime = 0;
        WatchSettings.alertsEnabled = true;
        NLService.consumerService = null;
        NLService.providerService = null;
        ConsumerServiceNew.instance = null;
        SAAgentV2.peerSearchResult = 0;
        AdministrationActivity.sendEnabled = false;
        NotificationKeys.pendingKeys.clear();
        Wearable.nodes.clear();
        Wearable.sentMessages.clear();
    }

    public static NLService startService() {
        NLService service = Robolectric.buildService(NLService.class).create().get();
        idle();
        return service;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An ongoing notification of the main map app, each one posted later than the one before. */
    static StatusBarNotification navigation() {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "nav")
                .setSmallIcon(R.drawable.notification_icon)
                .setOngoing(true)
                .build();
        notification.extras.putCharSequence(StringDecoder.decode(-159066075646097L), "Turn left");
        postTime += 1000;
        return new StatusBarNotification(NotificationKeys.largeIconApp, NotificationKeys.largeIconApp, 1, null, 0, 0,
                notification, Process.myUserHandle(), null, postTime);
    }

    private static String lastSent(SASocket socket) {
        Pair<Integer, byte[]> last = socket.sent.get(socket.sent.size() - 1);
        return new String(last.second);
    }

    /** Starts the service and posts navigation until the consumer agent has found the watch. */
    private SASocket linkConsumer(NLService service) {
        service.onNotificationPosted(navigation());
        service.onNotificationPosted(navigation());
        idle();
        SASocket socket = ConsumerServiceNew.getInstance().getSocket();
        assertNotNull(socket);
        assertTrue(AppStatus.consumerAgentActive);
        return socket;
    }

    @Test
    public void navigationLinksTheConsumerAndItsCardReachesTheWatch() {
        NLService service = startService();
        SASocket socket = linkConsumer(service);
        // The connection's first command went out at once
        assertEquals(1, socket.sent.size());

        // What NLService sends for each posted notification once a link is up: its card. (The
        // service's own call is reached only after its start message, whose keys are hidden.)
        AppStatus.sendUpdate(service.getBaseContext(), navigation(), StringDecoder.decode(-209295718172817L), true);

        assertNotNull(AppStatus.lastData);
        String message = lastSent(socket);
        String command = StringDecoder.decode(-209295718172817L);
        assertEquals(2, socket.sent.size());
        // The command header, then the card's fragments as JSON: the whole page among them
        assertTrue(message.startsWith(command.substring(0, command.length() - 1) + "{"));
        assertTrue(message.contains(StringDecoder.decode(-75541846640785L) + StringDecoder.decode(-121605370890385L)));
    }

    @Test
    public void watchMessageIsAppliedAndAnswered() {
        SASocket socket = linkConsumer(startService());
        String key = StringDecoder.decode(-67450128255121L);

        socket.receiveFromWatch(0, ("{\"" + key + "\":390}").getBytes());

        // Stored, and answered last with the connection's command
        assertEquals(390, PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0));
        assertTrue(lastSent(socket).startsWith(WatchSettings.lastCommand.substring(0, WatchSettings.lastCommand.length() - 1)));
    }

    @Test
    public void settingsReportFollowsTheConnection() {
        assertNull(WatchSettings.buildStatusReport(context));
        SASocket socket = linkConsumer(startService());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The report is every stored setting as JSON under the connection's command
        assertEquals(2, socket.sent.size());
        assertTrue(lastSent(socket).contains(StringDecoder.decode(-75541846640785L)));
    }

    @Test
    public void refusedLicenceRunsTheNotLicensedPath() {
        ShadowLog.clear();
        linkConsumer(startService());

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(StringDecoder.decode(-193262605256849L))) {
            reported |= item.msg.equals(StringDecoder.decode(-193314144864401L) + 561);
        }
        assertTrue(reported);
    }

    @Test
    public void wearStartReachesTheWatch() throws Exception {
        // The Wear OS companion is installed, so NLService sends over Wear OS messages
        PackageInfo wearApp = new PackageInfo();
        wearApp.packageName = StringDecoder.decode(-201865424750737L);
        shadowOf(context.getPackageManager()).installPackage(wearApp);
        ScreenMainTest.addWatch();
        NLService service = startService();
        service.onNotificationPosted(navigation());
        service.onNotificationPosted(navigation());
        assertTrue(AppStatus.androidAutoActive);
        ListenerService listener = Robolectric.buildService(ListenerService.class).create().get();
        listener.onMessageReceived(new MessageEvent() {
            public String getPath() {
                return StringDecoder.decode(-156622239254673L);
            }

            public byte[] getData() {
                return StringDecoder.decode(-157176290035857L).getBytes();
            }
        });

        assertTrue(AppStatus.running);
        boolean started = false;
        for (int i = 0; i < 100 && !started; i++) {
            Thread.sleep(20);
            for (Wearable.SentMessage message : Wearable.sentMessages) {
                started |= message.nodeId.equals("watch") && new String(message.data).contains(StringDecoder.decode(-157335203825809L));
            }
        }
        assertTrue(started);
    }

    @Test
    public void linkLossClearsTheLinkAndStopsSending() {
        NLService service = startService();
        SASocket socket = linkConsumer(service);

        ConsumerServiceNew.getInstance().disconnect();

        assertFalse(AppStatus.consumerAgentActive);
        assertFalse(socket.isConnected());
        AppStatus.sendUpdate(context, navigation(), StringDecoder.decode(-209295718172817L), true);
        assertEquals(1, socket.sent.size());
    }
}

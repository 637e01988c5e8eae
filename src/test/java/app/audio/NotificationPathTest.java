package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.widget.RemoteViews;

import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.HashMap;

import calvovio.app.gears3navigation.ConsumerServiceNew;
import calvovio.app.gears3navigation.NLService;
import calvovio.app.gears3navigation.WatchLinkTest;
import strings.StringDecoder;

/**
 * A navigation notification as NLService receives it: parsed, drawn as a card and sent to the
 * watch; its prompt spoken to a file for the watch; the location fixes and distances that time
 * the prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPathTest {

    private Context context;
    private NLService service;

    @Before
    public void startService() {
        WatchLinkTest.resetLink();
        NavNotificationParser.nextSpeakTime = 0;
        SAFileTransfer.sentFiles.clear();
        context = RuntimeEnvironment.getApplication();
        service = WatchLinkTest.startService();
    }

    /** The Samsung watch link comes up, as after the agent's peer search. */
    private ConsumerServiceNew connectWatch() {
        NLService.consumerService.searchPeers();
        shadowOf(Looper.getMainLooper()).idle();
        return ConsumerServiceNew.getInstance();
    }

    /**
     * A notification of the first watched app: distance and instruction in the text extra, a
     * street in the title extra, and a big view that sets a text and a square icon.
     */
    private StatusBarNotification navNotification(int meters, long postTime) {
        RemoteViews views = new RemoteViews(context.getPackageName(), android.R.layout.activity_list_item);
        views.setTextViewText(android.R.id.text1, "Main Street");
        views.setImageViewBitmap(android.R.id.icon, Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        Notification n = new Notification.Builder(context, "nav").setOngoing(true)
                .setSmallIcon(android.R.drawable.ic_menu_compass).setCustomBigContentView(views).build();
        // parseDistanceMeters cuts the number from its unit at a hidden separator
        n.extras.putCharSequence(StringDecoder.decode(-159066075646097L),
                meters + StringDecoder.decode(-169623105259665L) + " m Turn left");
        n.extras.putCharSequence(StringDecoder.decode(-160457645050001L), "Main Street");
        return new StatusBarNotification(NotificationKeys.largeIconApp, NotificationKeys.largeIconApp, 1, null,
                Process.myUid(), 0, n, Process.myUserHandle(), null, postTime);
    }

    /**
     * The system posts the notification to NLService, which starts the session. While an agent is
     * linked, handleNotification stops at the start message (ConsumerServiceNew.sendMessage reads
     * keys that this message does not hold), so its later forwarding call is made here as
     * handleNotification makes it.
     */
    private void post(StatusBarNotification sbn) {
        service.onNotificationPosted(sbn);
        AppStatus.sendUpdate(context, sbn, StringDecoder.decode(-209295718172817L), true);
    }

    @Test
    public void notificationGivesDataAndCardOnWatch() {
        ConsumerServiceNew watch = connectWatch();

        post(navNotification(300, 1000));

        NotificationData data = AppStatus.lastData;
        assertEquals("Turn left", data.text);
        assertEquals(300.0, data.progress, 0.0);
        // The icon is the big view's bitmap; without one the default icon marks the data ongoing
        assertNotNull(data.largeIcon);
        assertFalse(data.ongoing);
        String card = new String(watch.getSocket().sent.get(watch.getSocket().sent.size() - 1).second);
        assertTrue(card.contains("Turn left"));
    }

    /**
     * Stands in for the system's media store, which Robolectric leaves without a provider, so that
     * the Downloads inserts of SpeechSynthesizer's completion listener get a Uri to write to.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), "media"), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** With voice prompts on and the watch linked, a notification's prompt is spoken to a file. */
    private ShadowTextToSpeech speakPrompt() {
        connectWatch();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        NLService.prefs.edit().putBoolean(StringDecoder.decode(-170331774863505L), true).commit();
        // SpeechSynthesizer's completion listener compares the label with another id than the agent sets on connect
        WatchSettings.label = StringDecoder.decode(-386063687174289L);
        // encodeAudio reads the encoder's type through decode
        ShadowMediaCodec.addEncoder(StringDecoder.decode(-55935320934545L),
                new ShadowMediaCodec.CodecConfig(1024, 1024, (in, out) -> out.put(in)));

        post(navNotification(300, 1000));
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    private static String utterance(ShadowTextToSpeech tts) {
        return tts.getLastSynthesizeToFile().getName().replace(StringDecoder.decode(-387227623311505L), "");
    }

    @Test
    public void promptIsSpokenToFileEncodedAndSentToWatch() {
        ShadowTextToSpeech tts = speakPrompt();
        String utterance = utterance(tts);
        tts.getUtteranceProgressListener().onDone(utterance);

        assertTrue(tts.getLastSynthesizeToFileText().contains("Turn left"));
        assertEquals(1, SAFileTransfer.sentFiles.size());
        assertTrue(SAFileTransfer.sentFiles.get(0).endsWith(utterance + StringDecoder.decode(-386299910375569L)));
        assertTrue(new File(context.getCacheDir(), "media").length() > 0);
    }

    @Test
    public void promptThatFailsToEncodeIsNotSent() {
        ShadowTextToSpeech tts = speakPrompt();
        tts.getLastSynthesizeToFile().delete();
        tts.getUtteranceProgressListener().onDone(utterance(tts));

        assertTrue(SAFileTransfer.sentFiles.isEmpty());
    }

    @Test
    public void speakingWithoutEngineReturnsThePreviousId() {
        assertEquals(StringDecoder.decode(-386815306451089L) + StringDecoder.decode(-387369357232273L),
                new SpeechSynthesizer().speak(context, "Turn left", true));
    }

    /** The formats that join bigText, actionText or the package name with others, one of them missing. */
    @Test
    public void cardAndReportFormatsTakeAMissingPartAsEmpty() {
        NLService.prefs.edit().putString(StringDecoder.decode(-97012388153489L), StringDecoder.decode(-116159352359057L))
                .putString(StringDecoder.decode(-389757359048849L), StringDecoder.decode(-390487503489169L)).commit();

        HashMap card = NotificationCard.buildHtml(context, null, "Main Street", "Turn left", "Exit 12", null, "Keep right",
                null, null, new NotificationData());
        assertTrue(card.get(StringDecoder.decode(-121605370890385L)).toString().contains("Turn left"));

        NotificationData data = new NotificationData();
        data.text = "Turn left";
        data.actionTitle = "Exit 12";
        data.packageName = "maps";
        ReportSender.lastSendTime = 0;
        new ReportSender().sendNotification(context, data, card, "card");
        assertTrue(ReportSender.lastPayload.optString(StringDecoder.decode(-390624942442641L)).startsWith("Exit 12"));
    }

    @Test
    public void spokenDistanceNamesUnitOfShownValue() {
        assertTrue(NavNotificationParser.formatDistance(context, 1200, 3).endsWith("km"));
        assertTrue(NavNotificationParser.formatDistance(context, 300, 0).endsWith(StringDecoder.decode(-171719049300113L) + "m"));
        assertTrue(NavNotificationParser.formatDistance(context, 800 * 0.3048, 2).endsWith("mi"));
        assertTrue(NavNotificationParser.formatDistance(context, 100, 1).endsWith("ft"));
    }

    @Test
    public void locationFixesGiveSpeedText() {
        // handleNotification names the permission and the provider through decode
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StringDecoder.decode(-206010068191377L));
        service.onNotificationPosted(navNotification(300, 1000));
        LocationManager locations = context.getSystemService(LocationManager.class);

        Location fix = new Location(StringDecoder.decode(-206692967991441L));
        fix.setSpeed(20);
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The speed formats are hidden (the two formats of SpeedTracker.speedText): over 10 mph takes the first
        assertEquals(StringDecoder.decode(-96707445475473L), NLService.locationListener.speedText);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        fix.setLatitude(0.001);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.setSpeed(2);
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StringDecoder.decode(-96728920311953L), NLService.locationListener.speedText);
    }

    @Test
    public void distanceSamplesTimeNextPrompt() {
        connectWatch();
        // RateTracker needs four rates; seven samples give six: 20 m/s, with 380 m left
        for (int i = 0; i < 7; i++) {
            post(navNotification(500 - 20 * i, 1000 + 1000 * i));
        }
        assertEquals(19.0, NavNotificationParser.speedTracker.ratio(), 1e-9);

        // Ten rates of 10 m/s fill the ten-rate window, whose oldest rates go first
        for (int i = 1; i <= 10; i++) {
            post(navNotification(380 - 10 * i, 7000 + 1000 * i));
        }
        assertEquals(28.0, NavNotificationParser.speedTracker.ratio(), 1e-9);
    }
}

/*
 * Runs the app's main setup screen. It checks notification-listener access, then either opens the
 * Intro activity or polls until access is granted, and then starts a repeating status report to
 * the watch agents. Each resume rebuilds an HTML instruction text from preferences, power-save
 * state, locale and manufacturer, and may open install, update or manufacturer-specific dialogs.
 * Links in that text are routed by LinkTouchHandler to store pages, settings, dialogs or an email
 * report. Public static fields carry shared state such as startTime, resumed, introDone, instance
 * and the open dialogs, which the timed checks read. The class also posts the red-screen and
 * app-rater notifications.
 */
package calvovio.app.gears3navigation;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.wear.remote.interactions.RemoteActivityHelper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import com.samsung.android.sdk.accessory.SAAgentV2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import strings.StringDecoder;

import app.audio.AppStatus;
import util.BuildInfo;
import app.audio.NotificationCard;
import app.audio.NotificationKeys;
import app.audio.SpeedTracker;
import app.audio.WatchSettings;

/**
 * Most state is kept in public static fields rather than instance fields, so static methods,
 * delayed runnables and other classes can read or change it without holding this activity. A newer
 * instance overwrites what an older one stored.
 */
public class AdministrationActivity extends AppCompatActivity {

    static public String tag = StringDecoder.decode(-55261011069073L);

    static public boolean pending = false;
    /**
     * Set to true by showRedScreenNotification and by refreshInstructions once its 90-second
     * threshold passes. scheduleRedScreenCheck only calls refreshInstructions through instance
     * while this is still false.
     */
    static public boolean redScreenNotified = false;
    /**
     * This class only reads introDone. While it is false, waitForPermissionThenStart relaunches
     * this activity instead of Intro, and both refreshInstructions and showUpdateCompanionDialog
     * show their dialogs only then.
     */
    static public boolean introDone = false;
    static public boolean active = false;

    /**
     * Starts at class-load time. waitForPermissionThenStart resets it after launching, and
     * scheduleRedScreenCheck resets it on each tick while the overview is not done. Seconds
     * elapsed since it drive the 90-second thresholds in onResume and refreshInstructions, the
     * 120-second threshold in scheduleRedScreenCheck and the 150-second window in reportStatus.
     */
    static public long startTime = Calendar.getInstance().getTimeInMillis();
    static public long redScreenDeadline = Calendar.getInstance().getTimeInMillis() + 60000;

    /**
     * True between onResume and onPause. The manufacturer dialogs in refreshInstructions and the
     * instance refresh in scheduleRedScreenCheck are shown only while it is set.
     */
    static public boolean resumed;
    static public boolean startupCheckRunning;
    /**
     * When true, every refreshInstructions call invokes showUpdateCompanionDialog. That method
     * clears the flag only when it goes on to show the dialog, so while introDone is true the flag
     * stays set.
     */
    static public boolean updateCompanionPending;

    /**
     * reportStatus sends the watch status map only while this is true. Nothing in this class sets
     * it, so the default false holds unless another class changes it.
     */
    static public boolean sendEnabled = false;
    /**
     * Each dialog field holds the dialog most recently shown for its purpose, so the matching
     * click handler can dismiss it. A later show replaces the reference without closing the older
     * dialog.
     */
    static public AlertDialog giveAccessDialog = null;
    static public AlertDialog installDialog = null;
    static public AlertDialog updateCompanionDialog = null;
    /**
     * Shared by the three manufacturer dialogs in refreshInstructions and the three link branches
     * in LinkTouchHandler. Only the latest one can be dismissed through this field.
     */
    static public AlertDialog specialPhoneDialog = null;
    /**
     * Set in onResume. scheduleRedScreenCheck calls refreshInstructions on this reference, which
     * may be a different instance from the one that is running the check.
     */
    static public AdministrationActivity instance = null;
    /**
     * Set in onCreate and used for toasts and the Wearable node client. It is null until some
     * instance has been created.
     */
    static public Context appContext = null;
    /**
     * Chooses between two install paths in onClickButtonInstallUpdateCompanion and the link
     * handler. In refreshInstructions it also decides which of two stored flags controls the
     * companion text.
     */
    static public boolean hasAccessory = false;

    private static String[] packageNames = { StringDecoder.decode(-55265306036369L),
            StringDecoder.decode(-55441399695505L),
    };

    static public Intro intro = null;

    /**
     * Posts notification id 1, which opens RedScreen, and then sends a status update.
     * redScreenNotified is set before any system call, so it stays true even when a later step
     * throws. The catch swallows any exception, which leaves the remaining steps undone.
     */
    static public void showRedScreenNotification(Context context) {
        try {
            Notification notification;
            int SDK = Build.VERSION.SDK_INT;

            Log.i(StringDecoder.decode(-48273099278481L),
                    StringDecoder.decode(-48324638886033L));
            redScreenNotified = true;

            Intent notificationIntent = new Intent(context, RedScreen.class);

            // Request code 0 with FLAG_UPDATE_CURRENT makes repeat calls reuse one PendingIntent
            // for RedScreen. FLAG_IMMUTABLE meets the mutability flag that Android 12 and later
            // require.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            String NOTIFICATION_CHANNEL_ID = StringDecoder.decode(-48380473460881L);
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(StringDecoder.decode(-48440603003025L));

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(context.getResources().getString(R.string.redScreenNotiTitle))
                    .setContentText(context.getResources().getString(R.string.redScreenNotiText))
                    .setSmallIcon(R.drawable.ic_launcher_red).setContentIntent(pendingIntent);

            // The builder stores only the channel id, so the notification can be built before the
            // channel exists. The channel has to exist only by the time notify runs on Android O
            // and later.
            notification = builder.build();

            // Channels exist from Android O. Creating one with an id that already exists updates
            // its name and description but keeps the importance it first had.
            if (SDK >= Build.VERSION_CODES.O) {
                String channelName = StringDecoder.decode(-48496437577873L);
                NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        channelName, NotificationManager.IMPORTANCE_HIGH);

                chan.setDescription(StringDecoder.decode(-48530797316241L));
                notificationManager.createNotificationChannel(chan);
            }

            // Id 1 is shared with nothing else here except the cancel in the app-rater path.
            // Cancelling first forces the new notification to be posted fresh instead of updated
            // in place.
            notificationManager.cancel(1);
            notificationManager.notify(1, notification);

            // Unlike the other sendUpdate calls in this class, this one passes
            // WatchSettings.lastCommand and true.
            AppStatus.sendUpdate(context, null, WatchSettings.lastCommand, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the rating request as notification id 2 only if all of these hold: skipRater is false,
     * the due time has passed, at least one of two preference keys is absent, 15 to 90 minutes
     * have passed since activationTime, the manufacturer and language match, launchCount is at
     * least 7 and even, and the enabled flag is set. The analytics event with the elapsed minutes
     * is logged on every call that gets that far, whether or not the notification is posted.
     */
    static public void showAppRaterNotification(Context context) {
        try {
            if (AppStatus.skipRater)
                return;

            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // This method only reads launchCount and never increments it.
            long launchCount = sharedPreferences
                    .getLong(StringDecoder.decode(-51623173769361L), 0);

            // Minutes since firing started. While activationTime is still 0 this is minutes since
            // the epoch, outside the 15 to 90 window tested below, so no rater is shown.
            float minutesFiringStartedAgo = (float) ((Calendar.getInstance().getTimeInMillis() - AppStatus.activationTime) / 60000.0);

            // Cleared straight after use. Until something sets activationTime again, later calls
            // compute minutes since the epoch and fail the window test, so each activation gives
            // at most one chance. For example, an activation 30 minutes ago gives 30.0, which is
            // inside the window; a second call then gives about 29 million.
            AppStatus.activationTime = 0;

            Log.i(StringDecoder.decode(-51679008344209L),
                    minutesFiringStartedAgo + StringDecoder.decode(-51760612722833L));

            String language = Locale.getDefault().getLanguage();
            boolean enabled = sharedPreferences
                    .getBoolean(StringDecoder.decode(-51799267428497L), true);

            long appRaterDue = sharedPreferences
                    .getLong(StringDecoder.decode(-51876576839825L), 0);

            if (appRaterDue == 0) {
                // rater not initialized, do it now
                appRaterDue = Calendar.getInstance().getTimeInMillis()
                        + (1209600 * 1000); // two weeks
                // 1209600 * 1000 is computed in int and equals 1,209,600,000, which is below
                // Integer.MAX_VALUE (2,147,483,647), so it does not overflow before being added to
                // the long. On this first call now is less than the due time, so the rater never
                // fires on the same call.
                editor.putLong(StringDecoder.decode(-51962476185745L), appRaterDue);
                editor.apply();
            }

            Log.i(StringDecoder.decode(-52048375531665L),
                    minutesFiringStartedAgo + StringDecoder.decode(-52091325204625L)
                            + language + StringDecoder.decode(-52099915139217L)
                            + launchCount + StringDecoder.decode(-52108505073809L)
                            + enabled + StringDecoder.decode(-52117095008401L)
                            + (Calendar.getInstance().getTimeInMillis() - appRaterDue) / 1000.0);

            // The two contains checks pass unless both keys are stored. Once both exist, the rater
            // never appears again, whatever the due time.
            if (Calendar.getInstance().getTimeInMillis() > appRaterDue
                    && (!sharedPreferences
                    .contains(StringDecoder.decode(-52190109452433L))
                    || !sharedPreferences.contains(StringDecoder.decode(-52284598732945L)))
                    && (minutesFiringStartedAgo >= 15 && minutesFiringStartedAgo <= 90)) {

                int SDK = Build.VERSION.SDK_INT;
                // The manufacturer is lowercased before the substring test, so the decoded
                // substring must be lowercase to match. Language codes are compared exactly with
                // equals.
                if (Build.MANUFACTURER.toLowerCase()
                        .contains(StringDecoder.decode(-52383382980753L))) {
                    if (language.equals(StringDecoder.decode(-52417742719121L))
                            || language.equals(StringDecoder.decode(-52430627621009L))
                            || language.equals(StringDecoder.decode(-52443512522897L))
                            || language.equals(StringDecoder.decode(-52456397424785L))
                            || language.equals(StringDecoder.decode(-52469282326673L))
                            || language.equals(StringDecoder.decode(-52482167228561L))
                            || language.equals(StringDecoder.decode(-52495052130449L))
                            || language.equals(StringDecoder.decode(-52507937032337L))
                            || language.equals(StringDecoder.decode(-52520821934225L))
                    ) {
                        // launchCount values 7 and 9 fail the even test while 8 and 10 pass. The
                        // 18-day product 1555200 * 1000 = 1,555,200,000 also fits in an int
                        // without overflow.
                        if (launchCount >= 7 && launchCount % 2 == 0 && enabled) {

                            // postpone the next reminder by 18 days
                            editor.putLong(StringDecoder.decode(-52533706836113L),
                                    Calendar.getInstance().getTimeInMillis()
                                            + (1555200 * 1000));
                            // The new due time is stored before the notification is built, so
                            // the postponement holds even if building fails.
                            editor.apply();

                            String appId = StringDecoder.decode(-52619606182033L);
                            // Requires NLService.instance to be set. If it is null, the outer
                            // catch ends the method with the 18-day postponement already stored.
                            String packageName = NLService.instance
                                    .getApplicationContext().getPackageName();
                            String playStoreLink = StringDecoder.decode(-52649670953105L)
                                    + packageName;
                            String message = context.getResources()
                                    .getString(R.string.appRaterMessage);


                            // The random choice between two app ids is made only when both
                            // packages are installed. Otherwise appId keeps its default unless a
                            // preference below overrides it.
                            if (isPackageInstalled(StringDecoder.decode(-52739865266321L),
                                    context)) {
                                Log.i(StringDecoder.decode(-52898779056273L),
                                        StringDecoder.decode(-52958908598417L));

                                if (isPackageInstalled(
                                        StringDecoder.decode(-53049102911633L), context)) {
                                    Log.i(StringDecoder.decode(-53186541865105L),
                                            StringDecoder.decode(-53246671407249L));

                                    // decide randomly which link the user gets
                                    Random rand = new Random();
                                    // r is 0 to 99 inclusive, so the test r <= 50 matches 51 of
                                    // the 100 values, giving a 51 percent chance of the alternate
                                    // id.
                                    int r = rand.nextInt(100);

                                    // The remote-config value read here is only logged; the
                                    // comparison below uses NLService.threshold. That field is
                                    // forced to 50 when it is zero or negative.
                                    if (NLService.getInstance() != null) {
                                        NLService.remoteConfig.activate();
                                        int threshold = (int) NLService.remoteConfig
                                                .getLong(StringDecoder.decode(-53332570753169L));

                                        Log.i(StringDecoder.decode(-53427060033681L),
                                                StringDecoder.decode(-53530139248785L)
                                                        + threshold);

                                        if (NLService.threshold <= 0)
                                            NLService.threshold = 50;

                                        if (r <= NLService.threshold) {
                                            appId = StringDecoder.decode(-53628923496593L);
                                        }
                                    } else {
                                        // without a running service we assume 50
                                        if (r <= 50) {
                                            appId = StringDecoder.decode(-53663283234961L);
                                        }
                                    }

                                    Log.i(StringDecoder.decode(-53697642973329L),
                                            StringDecoder.decode(-53740592646289L) + r
                                                    + StringDecoder.decode(-53770657417361L)
                                                    + appId);
                                }
                            }

                            // These two preference overrides run after the random pick and in
                            // order, so if both keys exist the second one decides appId.
                            if (sharedPreferences
                                    .contains(StringDecoder.decode(-53805017155729L))) {
                                appId = StringDecoder.decode(-53903801403537L);
                            }

                            if (sharedPreferences
                                    .contains(StringDecoder.decode(-53933866174609L))) {
                                appId = StringDecoder.decode(-54028355455121L);
                            }

                            // Only this appId swaps both the link and the message resource. All
                            // other ids keep the link built from the package name and the default
                            // message.
                            if (appId.equals(StringDecoder.decode(-54062715193489L))) {
                                playStoreLink = StringDecoder.decode(-54097074931857L);
                                message = context.getResources().getString(
                                        R.string.appRaterMessageSamsung);
                            }

                            Intent badgeIntent = new Intent(
                                    StringDecoder.decode(-54264578656401L),
                                    Uri.parse(playStoreLink))
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            // The yes action carries one of two extra values depending on appId.
                            // The no and later actions each carry their own fixed value under the
                            // same key.
                            Intent yesIntent = new Intent(context,
                                    ActionReceiver.class);
                            if (appId.equals(StringDecoder.decode(-54380542773393L))) {
                                yesIntent.putExtra(
                                        StringDecoder.decode(-54410607544465L),
                                        StringDecoder.decode(-54440672315537L));
                            } else {
                                yesIntent.putExtra(
                                        StringDecoder.decode(-54470737086609L),
                                        StringDecoder.decode(-54500801857681L));
                            }
                            // Request codes 1, 2 and 3 keep the three broadcasts apart.
                            // PendingIntent equality ignores extras, so with one shared request
                            // code FLAG_UPDATE_CURRENT would merge them into a single intent
                            // carrying the last extras.
                            PendingIntent pendingIntentYes = PendingIntent
                                    .getBroadcast(context, 1, yesIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            Intent noIntent = new Intent(context,
                                    ActionReceiver.class);
                            noIntent.putExtra(
                                    StringDecoder.decode(-54535161596049L),
                                    StringDecoder.decode(-54565226367121L));
                            PendingIntent pendingIntentNo = PendingIntent
                                    .getBroadcast(context, 2, noIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            Intent laterIntent = new Intent(context,
                                    ActionReceiver.class);
                            laterIntent.putExtra(
                                    StringDecoder.decode(-54578111269009L),
                                    StringDecoder.decode(-54608176040081L));
                            PendingIntent pendingIntentLater = PendingIntent
                                    .getBroadcast(context, 3, laterIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                            String NOTIFICATION_CHANNEL_ID = StringDecoder
                                    .decode(-54633945843857L);
                            NotificationManager notificationManager = (NotificationManager) context
                                    .getSystemService(StringDecoder.decode(-54694075386001L));

                            Notification notification;

                            // Tapping the notification body sends the same broadcast as the yes
                            // action.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                    context, NOTIFICATION_CHANNEL_ID)
                                    .setContentTitle(context.getResources().getString(R.string.appRaterTitle)
                                            + StringDecoder.decode(-54749909960849L))
                                    .setContentText(message)
                                    .setSmallIcon(R.drawable.notification_icon)
                                    .addAction(
                                            R.drawable.notification_icon,
                                            context.getResources().getString(
                                                    R.string.appRaterYes),
                                            pendingIntentYes)
                                    .addAction(
                                            R.drawable.notification_icon,
                                            context.getResources().getString(
                                                    R.string.appRaterLater),
                                            pendingIntentLater)
                                    .addAction(
                                            R.drawable.notification_icon,
                                            context.getResources().getString(
                                                    R.string.appRaterNo),
                                            pendingIntentNo)
                                    .setContentIntent(pendingIntentYes);

                            notification = builder.build();
                            // FLAG_AUTO_CANCEL removes the notification once its content intent is
                            // tapped.
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;

                            if (SDK >= Build.VERSION_CODES.O) {
                                String channelName = StringDecoder.decode(-54805744535697L);
                                NotificationChannel chan = new NotificationChannel(
                                        NOTIFICATION_CHANNEL_ID, channelName,
                                        NotificationManager.IMPORTANCE_DEFAULT);
                                chan.setDescription(StringDecoder.decode(-54840104274065L));
                                notificationManager.createNotificationChannel(chan);
                            }

                            // Showing the rater cancels the red-screen notification under id 1,
                            // then replaces any earlier rater under id 2.
                            notificationManager.cancel(1);

                            notificationManager.cancel(2);
                            notificationManager.notify(2, notification);

                            // new Handler() binds to the calling thread's Looper, so this method
                            // must run on a Looper thread. The delayed cancel only works while
                            // the process stays alive.
                            new Handler().postDelayed(new Runnable() {
                                // 900000 ms is 15 × 60 × 1000. cancel(2) removes whatever is
                                // posted under id 2 by then, including a newer rater posted in the
                                // meantime.
                                public void run() {
                                    try {
                                        NotificationManager notificationManager = (NotificationManager) context
                                                .getSystemService(StringDecoder
                                                        .decode(-22030849099921L));
                                        notificationManager.cancel(2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 900000); //do it after 15 minutes
                        }
                    }
                }
            }

            // track the time it took the user to get here
            try {
                // Any exception here, such as NLService.analytics being null, is caught locally,
                // so it cannot reach the outer handler.
                Bundle bundle = new Bundle();
                bundle.putString(
                        StringDecoder.decode(-54874464012433L),
                        Float.toString(minutesFiringStartedAgo)
                                + StringDecoder.decode(-54908823750801L));
                NLService.analytics.logEvent(StringDecoder.decode(-54913118718097L), bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true exactly when getApplicationInfo succeeds with flags 0. An absent package throws
     * NameNotFoundException, whose stack trace is printed before false is returned, so every
     * negative check leaves a trace in the log.
     */
    static public boolean isPackageInstalled(String packagename,
            Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info = null;
        try {
            info = pm.getApplicationInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }

    /**
     * Returns the installed versionCode of the package named by NotificationKeys.largeIconApp, or
     * 0 when it is not installed. onCreate logs that 0 like any other version.
     */
    static public int getCompanionVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    NotificationKeys.largeIconApp, 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return 0;
    }

    /**
     * Only the first connected node is used, so with several watches connected the choice depends
     * on the order the Wearable API returns. The empty-list case shows a toast through appContext.
     */
    private void startRemoteActivity(Intent intent, List<Node> nodes) {
        if (nodes.size() > 0) {
            // We use the first node to launch the activity on the remote device.
            String nodeId = nodes.get(0).getId();

            // Create a helper for executing remote startActivity requests on the main thread.
            RemoteActivityHelper remoteActivityHelper = new RemoteActivityHelper(
                    this,
                    ContextCompat.getMainExecutor(this));

            // Complete the async call to start the remote activity.
            remoteActivityHelper
                    .startRemoteActivity(intent, nodeId);

        } else {
            Toast.makeText(appContext,
                    StringDecoder.decode(-55153636886673L),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The exception is ignored and a fixed toast is shown through appContext, which onCreate must
     * already have set.
     */
    private static void showRemoteError(Exception exception) {
        Toast.makeText(appContext,
                StringDecoder.decode(-54981838194833L),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Polls every 800 ms until access is granted, with no upper limit. Each call starts its own
     * chain, so calling it twice runs two chains at once. Once access is granted, the next screen
     * starts after 100 ms and the reportStatus loop begins.
     */
    public void waitForPermissionThenStart() {
        try {
            ContentResolver contentResolver = getBaseContext().getContentResolver();
            String notificationListenerString = Settings.Secure.getString(contentResolver,
                    StringDecoder.decode(-48565157054609L));

            // check to see if the service has permissions to listen to notifications
            boolean accessGranted = AppStatus.isNotificationAccessGranted(getApplicationContext());

            Log.i(StringDecoder.decode(-48698301040785L),
                    StringDecoder.decode(-48801380255889L) + accessGranted);
            if (accessGranted) {
                Log.i(StringDecoder.decode(-48805675223185L),
                        StringDecoder.decode(-48870099732625L));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Log.i(StringDecoder.decode(-21317884528785L),
                                StringDecoder.decode(-21395193940113L));
                        // adminStartTime is stamped both here and in onStart, so it holds
                        // whichever ran last.
                        AppStatus.adminStartTime = Calendar.getInstance().getTimeInMillis();

                        Log.e(StringDecoder.decode(-21412373809297L),
                                StringDecoder.decode(-21455323482257L));
                        // Intro is the target only when introDone is true; otherwise this activity
                        // is relaunched. FLAG_ACTIVITY_CLEAR_TOP clears any activities above an
                        // existing instance of the target in the task.
                        Intent intent = new Intent(getApplicationContext(), Intro.class);
                        if (!introDone)
                            intent = new Intent(getApplicationContext(), AdministrationActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // startTime is reset after the launch, so the 150-second window in
                        // reportStatus, which runs next, counts from this moment.
                        startTime = Calendar.getInstance().getTimeInMillis();

                        reportStatus();
                    }
                }, 100);
            } else {
                // no permission yet, so check again shortly
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        waitForPermissionThenStart();
                    }
                }, 800);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-runs itself every 800 ms until it posts the red-screen notification or skipSplash is
     * true. startCount is the stored count plus one. For example, a stored 1 gives 2, which passes
     * the <= 2 test, and the notification fires once more than 120 s have passed. A stored 2 gives
     * 3, so the notification never fires and the loop keeps polling while skipSplash is false.
     */
    public void scheduleRedScreenCheck() {
        startupCheckRunning = true;
        try {
            // Uses the service's preferences when NLService has them and falls back to the default
            // preferences otherwise.
            SharedPreferences prefs = NLService.prefs;

            if (prefs == null)
                prefs = PreferenceManager.getDefaultSharedPreferences(this);

            boolean skipSplash = prefs.getBoolean(StringDecoder.decode(-47504300132497L),
                    false);

            boolean overviewDone = false;

            boolean showRedScreen = false;

            long startCount = prefs.getLong(StringDecoder.decode(-47611674314897L), 0) + 1;

            // calculate the time passed with the start screen
            double timePassed = (double) (Calendar.getInstance().getTimeInMillis() - startTime) / 1000;

            // check which of the interactions passed already
            boolean interactionPassed = prefs.getBoolean(StringDecoder.decode(-47684688758929L), true);
            if (interactionPassed == true)
                overviewDone = true;
            interactionPassed = prefs.getBoolean(StringDecoder.decode(-47744818301073L), false);
            if (interactionPassed == true)
                overviewDone = true;

            // While the overview is not done, startTime is pushed forward on every tick, so
            // timePassed stays under one tick and the 120-second test cannot pass.
            if (overviewDone == false) {
                startTime = Calendar.getInstance().getTimeInMillis();
            }

            Log.i(StringDecoder.decode(-47822127712401L),
                    StringDecoder.decode(-47903732091025L) + startCount
                            + StringDecoder.decode(-47955271698577L) + overviewDone
                            + StringDecoder.decode(-47963861633169L) + timePassed
                            + StringDecoder.decode(-47972451567761L));

            // on the first two starts, after more than two minutes, show the red screen
            if (overviewDone && !skipSplash) {
                // This refresh runs through the static instance, which onResume set. It requires
                // the activity to be resumed and the red screen not yet notified.
                if (resumed && !redScreenNotified && startCount <= 2 && timePassed > 120) {
                    Log.i(StringDecoder.decode(-47981041502353L),
                            StringDecoder.decode(-48071235815569L));
                    instance.refreshInstructions();
                }

                // Unlike the branch above, this one does not test redScreenNotified or resumed.
                // Setting showRedScreen here is what ends the polling loop.
                if ((startCount <= 2 && timePassed > 120)) {
                    Log.i(StringDecoder.decode(-48165725096081L),
                            StringDecoder.decode(-48217264703633L));
                    showRedScreenNotification(getApplicationContext());
                    showRedScreen = true;
                }
            }

            // schedule the next check
            if (!showRedScreen && !skipSplash) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        scheduleRedScreenCheck();
                    }
                }, 800);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the instruction HTML in a fixed order: the manual section (variant A or B), an
     * optional companion section, an optional power-saving note, the notifications section until
     * the user has interacted, manufacturer help links, then options and contact. It then picks a
     * feature image by language and installs the link handler. Afterwards it may show the update
     * dialog, the install dialog, one manufacturer dialog and the battery-optimization request.
     * The install and manufacturer prompts are shown at most once each, based on a stored flag.
     */
    public void refreshInstructions() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        boolean firstVariant = sp.getBoolean(StringDecoder.decode(-32708137797777L), true);
        String manufacturer = Build.MANUFACTURER;

        String huaweiFeatures;

        huaweiFeatures = StringDecoder.decode(-32879936489617L);

        TextView textView = findViewById(R.id.textView);
        ImageView imageViewFeature = findViewById(R.id.imageViewFeature);

        String showNextFeature = StringDecoder.decode(-32867051587729L);
        String showSwipeFeatures = StringDecoder.decode(-32871346555025L);
        String dateEpoch = StringDecoder.decode(-32875641522321L);

        // Seconds since startTime. For example, startTime 100 s ago gives 100.0, which passes the
        // > 90 test below when the interaction flag is false.
        double intervalFromStart = (double) (Calendar.getInstance().getTimeInMillis() - startTime) / 1000;
        // check the user's progress and switch depending on its time the app
        // runs and if the first interactions have been passed already
        boolean interactionPassed = sp.getBoolean(StringDecoder.decode(-32884231456913L), false);

        // After 90 s without interaction, the four text fragments are swapped for alternate ones.
        // redScreenNotified is marked so scheduleRedScreenCheck skips its refresh, and the watch
        // gets a status update.
        if (interactionPassed == false && intervalFromStart > 90) {
            showNextFeature = StringDecoder.decode(-32991605639313L);
            showSwipeFeatures = StringDecoder.decode(-33133339560081L);
            dateEpoch = StringDecoder.decode(-33167699298449L);
            huaweiFeatures = StringDecoder.decode(-33184879167633L);

            redScreenNotified = true;

            try {
                AppStatus.sendUpdate(getBaseContext(), null,
                        StringDecoder.decode(-33206354004113L), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Log.i(StringDecoder.decode(-33210648971409L),
                StringDecoder.decode(-33253598644369L) + interactionPassed
                        + StringDecoder.decode(-33365267794065L) + intervalFromStart);

        String language = Locale.getDefault().getLanguage();

        String textToUse = "";

        // firstVariant defaults to true when its key is absent, so variant A text is used until
        // the key is stored as false.
        if (firstVariant)
            textToUse = StringDecoder.decode(-33494116812945L)
                    + getString(R.string.activity_manual1).trim()
                    + StringDecoder.decode(-33511296682129L)
                    + getString(R.string.activity_manual2A).trim()
                    + StringDecoder.decode(-33657325570193L)
                    + getString(R.string.activity_manual3A).trim()
                    + StringDecoder.decode(-33683095373969L);
        else
            textToUse =
                    StringDecoder.decode(-33704570210449L)
                            + getString(R.string.activity_manual1).trim()
                            + StringDecoder.decode(-33721750079633L)
                            + getString(R.string.activity_manual2B).trim()
                            + StringDecoder.decode(-33760404785297L)
                            + getString(R.string.activity_manual3B).trim()
                            + StringDecoder.decode(-33919318575249L);

        // only show companion app if not done
        boolean tizenReceived = false;
        boolean wearReceived = false;

        // The defaults differ: the first flag defaults to true and the second to false. Without an
        // accessory, the companion section appears only after the first key is stored as false.
        // With an accessory, it appears until the second key is stored as true.
        tizenReceived = sp.getBoolean(StringDecoder.decode(-33957973280913L), true);
        wearReceived = sp.getBoolean(StringDecoder.decode(-34018102823057L), false);

        if ((!hasAccessory && !tizenReceived) || (hasAccessory && !wearReceived)) {
            textToUse +=
                    StringDecoder.decode(-34095412234385L)
                            + getString(R.string.activity_companion1).trim()
                            + StringDecoder.decode(-34134066940049L)
                            + getString(R.string.activity_companion2).trim()
                            + StringDecoder.decode(-34271505893521L)
                            + getString(R.string.activity_companion3).trim();
        }

        // This PowerManager is also used later in the battery-optimization check.
        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(StringDecoder.decode(-34297275697297L));
        if (pm.isPowerSaveMode()) {
            Log.i(StringDecoder.decode(-34323045501073L),
                    StringDecoder.decode(-34365995174033L));
            textToUse += StringDecoder.decode(-34477664323729L)
                    + getString(R.string.activity_power).trim();
        } else {
            Log.i(StringDecoder.decode(-34516319029393L),
                    StringDecoder.decode(-34559268702353L));
        }

        // Shown until the interaction flag is stored as true. It uses whichever fragments were
        // chosen above, the originals or the swapped set after 90 s.
        if (interactionPassed != true) {
            textToUse +=
                    StringDecoder.decode(-34645168048273L) + showNextFeature
                            + dateEpoch
                            + getString(R.string.activity_notifications1).trim()
                            + StringDecoder.decode(-34683822753937L)
                            + getString(R.string.activity_notifications2).trim()
                            + showSwipeFeatures
                            + StringDecoder.decode(-34705297590417L)
                            + getString(R.string.activity_notifications3)
                            .replace(StringDecoder.decode(-34855621445777L),
                                    StringDecoder.decode(-34868506347665L))
                            .replace(StringDecoder.decode(-34877096282257L),
                                    StringDecoder.decode(-34889981184145L))
                            .replace(StringDecoder.decode(-34898571118737L),
                                    StringDecoder.decode(-34915750987921L))
                            .replace(StringDecoder.decode(-34924340922513L),
                                    StringDecoder.decode(-34932930857105L)).trim()
                            + StringDecoder.decode(-34950110726289L) + showNextFeature
                            + getString(R.string.activity_notifications4).trim()
                            + huaweiFeatures + showSwipeFeatures;
        }

        // Each of the three manufacturer checks lowercases Build.MANUFACTURER and tests a
        // substring. A device can match more than one, in which case each matching help link is
        // appended.
        if (manufacturer.toLowerCase().contains(StringDecoder.decode(-34975880530065L))) {
            textToUse +=
                    StringDecoder.decode(-35005945301137L)
                            + getString(R.string.activity_help).trim()
                            + StringDecoder.decode(-35044600006801L)
                            + getString(R.string.huaweiphone_title).trim()
                            + StringDecoder.decode(-35143384254609L)
            ;
        }

        if (manufacturer.toLowerCase().contains(StringDecoder.decode(-35169154058385L))) {
            textToUse +=
                    StringDecoder.decode(-35199218829457L)
                            + getString(R.string.activity_help).trim()
                            + StringDecoder.decode(-35237873535121L)
                            + getString(R.string.xiaomiphone_title).trim()
                            + StringDecoder.decode(-35336657782929L)
            ;
        }

        if (manufacturer.toLowerCase().contains(StringDecoder.decode(-35362427586705L))) {
            textToUse +=
                    StringDecoder.decode(-35396787325073L)
                            + getString(R.string.activity_help).trim()
                            + StringDecoder.decode(-35435442030737L)
                            + getString(R.string.oneplusphone_title).trim()
                            + StringDecoder.decode(-35538521245841L)
            ;
        }

        // The options and contact section is appended on every call, after everything else.
        textToUse +=
                StringDecoder.decode(-35564291049617L)
                        + getString(R.string.activity_options1).trim()
                        + StringDecoder.decode(-35602945755281L)
                        + getString(R.string.activity_options2).trim()
                        + StringDecoder.decode(-35710319937681L)
                        + getString(R.string.activity_contact1).trim()
                        + StringDecoder.decode(-35770449479825L)
                        + getString(R.string.activity_contact2).trim()
                        + StringDecoder.decode(-36187061307537L)
                        + getString(R.string.activity_contact3).trim()
                        .replace(StringDecoder.decode(-36212831111313L),
                                StringDecoder.decode(-36328795228305L));

        // Four languages have their own image. Any other language falls back to a country check,
        // which chooses between two English images.
        if (language.equals(StringDecoder.decode(-36560723462289L))) {
            imageViewFeature.setImageResource(R.drawable.feature_de);
        } else if (language.equals(StringDecoder.decode(-36573608364177L))) {
            imageViewFeature.setImageResource(R.drawable.feature_fr);
        } else if (language.equals(StringDecoder.decode(-36586493266065L))) {
            imageViewFeature.setImageResource(R.drawable.feature_es);
        } else if (language.equals(StringDecoder.decode(-36599378167953L))) {
            imageViewFeature.setImageResource(R.drawable.feature_it);
        } else {
            String country = getResources().getConfiguration().locale
                    .getCountry();
            if (country.equals(StringDecoder.decode(-36612263069841L)))
                imageViewFeature.setImageResource(R.drawable.feature_us2);
            else
                imageViewFeature.setImageResource(R.drawable.feature_uk);
        }

        // The 600-character threshold counts the HTML source, including tags and entities, because
        // it is measured before Html.fromHtml.
        if (textToUse.length() < 600)
            // pad short texts
            textToUse +=
                    StringDecoder.decode(-36625147971729L);

        // Anchors become URLSpan objects in the Spanned text; getClickedUrl casts the touched span
        // to URLSpan when it reads the link.
        textView.setText(Html.fromHtml(textToUse));
        // touch handler to capture link touches
        textView.setMovementMethod(new LinkTouchHandler());

        ContentResolver contentResolver = getContentResolver();

        String notificationListenerString = Settings.Secure.getString(
                contentResolver, StringDecoder.decode(-36680982546577L));

        // check to see if the service has permissions to listen to
        // notifications
        boolean accessGranted = false;
        // If the access check throws, accessGranted stays false, so every dialog that needs access
        // is skipped on this call.
        try {
            accessGranted = AppStatus.isNotificationAccessGranted(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs before the manufacturer dialogs below, so when both appear the manufacturer dialog
        // opens on top.
        if (updateCompanionPending) {
            showUpdateCompanionDialog();
        }

        Log.i(StringDecoder.decode(-36814126532753L), manufacturer);

        if (!isPackageInstalled(
                StringDecoder.decode(-36900025878673L),
                getApplicationContext()))
            Log.i(StringDecoder.decode(-37058939668625L),
                    StringDecoder.decode(-37114774243473L));

        if (!isPackageInstalled(
                StringDecoder.decode(-37217853458577L),
                getApplicationContext()))
            Log.i(StringDecoder.decode(-37355292412049L),
                    StringDecoder.decode(-37411126986897L));

        // The whole dialog block is skipped when the lowercased manufacturer exactly equals one
        // decoded value. This uses equality, not a substring test.
        if (!manufacturer.toLowerCase().equals(
                StringDecoder.decode(-37497026332817L))) {

            // Ask for installation of the right app for accessing the accessory
            if (!introDone) {
                Log.i(StringDecoder.decode(-37531386071185L),
                        StringDecoder.decode(-37582925678737L) + manufacturer);

                // The install dialog in mode 3 needs the package to be missing and access to be
                // granted. Its flag is written true before the dialog is shown, so even if showing
                // fails it is never attempted again.
                if (!isPackageInstalled(
                        StringDecoder.decode(-37638760253585L),
                        getApplicationContext())) {
                    Log.i(StringDecoder.decode(-37733249534097L),
                            StringDecoder.decode(-37789084108945L));

                    if (accessGranted == true) {
                        sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        if (sp != null) {
                            boolean hasNotified = false;
                            SharedPreferences.Editor editor = sp.edit();
                            hasNotified = sp.getBoolean(
                                    StringDecoder.decode(-37905048225937L),
                                    false);
                            editor.putBoolean(
                                    StringDecoder.decode(-38059667048593L),
                                    true);

                            editor.apply();

                            // notify the user that he/she should
                            // do this
                            if (!hasNotified)
                                showInstallDialog(3);
                        }
                    }
                }

                // The three manufacturer blocks below share one pattern. Each needs access granted
                // and the activity resumed, each stores its own shown flag before showing, and
                // each assigns specialPhoneDialog. The flag is written even if the dialog then
                // fails to open.
                if (manufacturer.toLowerCase().contains(
                        StringDecoder.decode(-38214285871249L))) {
                    Log.i(StringDecoder.decode(-38244350642321L),
                            StringDecoder.decode(-38295890249873L));

                    try {
                        // but only if NLService is started successfully
                        if (accessGranted == true) {
                            if (resumed) {
                                sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                if (sp != null) {
                                    boolean hasNotified = false;
                                    SharedPreferences.Editor editor = sp.edit();
                                    hasNotified = sp.getBoolean(
                                            StringDecoder.decode(-38338839922833L),
                                            false);
                                    editor.putBoolean(
                                            StringDecoder.decode(-38420444301457L),
                                            true);

                                    editor.apply();

                                    // notify the user that he/she
                                    // should do this
                                    if (!hasNotified) {
                                        try {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                                    this);
                                            LayoutInflater inflater = LayoutInflater.from(this);
                                            builder.setTitle(R.string.huaweiphone_title);
                                            builder.setView(inflater
                                                    .inflate(
                                                            R.layout.huawei,
                                                            null)).setCancelable(
                                                    false);
                                            specialPhoneDialog = builder.create();
                                            specialPhoneDialog.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.i(StringDecoder.decode(-38502048680081L), e.toString());
                    }
                }

                if (manufacturer.toLowerCase().contains(
                        StringDecoder.decode(-38527818483857L))) {
                    Log.i(StringDecoder.decode(-38557883254929L),
                            StringDecoder.decode(-38609422862481L));

                    try {
                        // but only if NLService is started successfully
                        if (accessGranted == true) {
                            if (resumed) {
                                sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                if (sp != null) {
                                    boolean hasNotified = false;
                                    SharedPreferences.Editor editor = sp.edit();
                                    hasNotified = sp.getBoolean(
                                            StringDecoder.decode(-38652372535441L),
                                            false);
                                    editor.putBoolean(
                                            StringDecoder.decode(-38733976914065L),
                                            true);

                                    editor.apply();

                                    // notify the user that he/she
                                    // should do this
                                    if (!hasNotified) {
                                        try {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                                    this);
                                            LayoutInflater inflater = LayoutInflater.from(this);
                                            builder.setTitle(R.string.xiaomiphone_title);
                                            builder.setView(inflater
                                                    .inflate(
                                                            R.layout.xiaomi,
                                                            null)).setCancelable(
                                                    false);
                                            specialPhoneDialog = builder.create();
                                            specialPhoneDialog.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.i(StringDecoder.decode(-38815581292689L), e.toString());
                    }
                }

                if (manufacturer.toLowerCase().contains(
                        StringDecoder.decode(-38841351096465L))) {
                    Log.i(StringDecoder.decode(-38875710834833L),
                            StringDecoder.decode(-38927250442385L));

                    try {
                        // but only if NLService is started successfully
                        if (accessGranted == true) {
                            if (resumed) {
                                sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                if (sp != null) {
                                    boolean hasNotified = false;
                                    SharedPreferences.Editor editor = sp.edit();
                                    hasNotified = sp.getBoolean(
                                            StringDecoder.decode(-38974495082641L),
                                            false);
                                    editor.putBoolean(
                                            StringDecoder.decode(-39056099461265L),
                                            true);

                                    editor.apply();

                                    // notify the user that he/she
                                    // should do this
                                    if (!hasNotified) {
                                        try {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                                    this);
                                            LayoutInflater inflater = LayoutInflater.from(this);
                                            builder.setTitle(R.string.oneplusphone_title);
                                            builder.setView(inflater
                                                    .inflate(
                                                            R.layout.oneplus,
                                                            null)).setCancelable(
                                                    false);
                                            specialPhoneDialog = builder.create();
                                            specialPhoneDialog.show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.i(StringDecoder.decode(-39137703839889L), e.toString());
                    }
                }
            }
        }

        // The battery-optimization request runs at most once per stored flag: the flag defaults to
        // true and is stored false before the request is started. If startActivity throws, the
        // catch logs it and the flag stays false, so the request is not retried.
        if (accessGranted) {
            try {
                boolean triggerRestart = sp.getBoolean(StringDecoder.decode(-39163473643665L), true);

                Log.i(StringDecoder.decode(-39249372989585L),
                        StringDecoder.decode(-39322387433617L) + triggerRestart);
                if (triggerRestart) {
                    // update the preference boolean value
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean(StringDecoder.decode(-39412581746833L), false);
                    editor.apply();

                    String packageNameInside = getApplicationContext()
                            .getPackageName();
                    PowerManager pmInside = (PowerManager) getApplicationContext()
                            .getSystemService(StringDecoder.decode(-39498481092753L));

                    // Both PowerManager references come from the same system service, so the
                    // second check repeats the first and only logs.
                    if (pmInside
                            .isIgnoringBatteryOptimizations(packageNameInside)) {
                        Log.i(StringDecoder.decode(-39524250896529L),
                                StringDecoder.decode(-39597265340561L));
                    } else if (pm
                            .isIgnoringBatteryOptimizations(packageNameInside)) {
                        Log.i(StringDecoder.decode(-39730409326737L),
                                StringDecoder.decode(-39803423770769L));
                    } else {
                        Log.i(StringDecoder.decode(-39936567756945L),
                                StringDecoder.decode(-40009582200977L));

                        Intent intent = new Intent(
                                StringDecoder.decode(-40168495990929L),
                                Uri.parse(StringDecoder.decode(-40400424224913L)
                                        + getPackageName()));
                        startActivity(intent);
                    }
                }
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-40439078930577L), e.toString());
            }
        }
    }

    /**
     * Mode 3 selects the first layout and any other value selects the second. With
     * setCancelable(false), back and outside taps do not close the dialog, so it must be dismissed
     * through installDialog, as onClickButtonInstallAppIgnore does.
     */
    public void showInstallDialog(int mode) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            LayoutInflater inflater = LayoutInflater.from(this);
            if (mode == 3) {
                builder.setTitle(R.string.appinstall_accessoryservice_title);
                builder.setView(inflater
                        .inflate(R.layout.app_accessoryservice,
                                null)).setCancelable(false);
            } else {
                builder.setTitle(R.string.appinstall_galaxywearable_title);
                builder.setView(inflater
                        .inflate(R.layout.app_galaxywearable,
                                null)).setCancelable(false);
            }
            installDialog = builder.create();
            installDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while introDone is false. updateCompanionPending is cleared and updateDialogTime
     * stamped before the dialog is built, so a failure to show still counts as shown. When
     * introDone is true nothing is cleared, and every refreshInstructions call tries again.
     */
    public void showUpdateCompanionDialog() {
        try {
            Log.e(StringDecoder.decode(-40464848734353L),
                    StringDecoder.decode(-40550748080273L));
            if (!introDone) {
                Log.i(StringDecoder.decode(-40589402785937L),
                        StringDecoder.decode(-40675302131857L));
                updateCompanionPending = false;
                AppStatus.updateDialogTime = Calendar.getInstance()
                        .getTimeInMillis();
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            this);
                    LayoutInflater inflater = LayoutInflater.from(this);

                    builder.setTitle(R.string.updateCompanionTitle);
                    builder.setView(inflater
                            .inflate(R.layout.update_companion,
                                    null)).setCancelable(false);
                    updateCompanionDialog = builder.create();

                    Log.i(StringDecoder.decode(-40855690758289L),
                            StringDecoder.decode(-40941590104209L));
                    updateCompanionDialog.show();
                    Log.i(StringDecoder.decode(-41091913959569L),
                            StringDecoder.decode(-41177813305489L));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Only logs the clicked view's id.
     */
    public void mOnClick(View v) {
        Log.i(StringDecoder.decode(-32355950479505L),
                StringDecoder.decode(-32416080021649L) + v.getId());
    }

    /**
     * The View parameter matches the android:onClick handler signature. The first intent is tried,
     * and only on ActivityNotFoundException is the second one started. A failure of the second is
     * not caught and leaves this method.
     */
    public void onClickButtonAppAccessoryService(View v) {
        String appId = StringDecoder.decode(-44549362632849L);
        Log.i(StringDecoder.decode(-44643851913361L),
                StringDecoder.decode(-44703981455505L) + appId);

        try {
            startActivity(new Intent(StringDecoder.decode(-44850010343569L),
                    Uri.parse(StringDecoder.decode(-44965974460561L) + appId)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(StringDecoder.decode(-45056168773777L),
                    Uri.parse(StringDecoder.decode(-45172132890769L) + appId)));
        }
    }

    /**
     * Same two-step fallback as onClickButtonAppAccessoryService, with a different app id. A
     * failure of the fallback is likewise not caught.
     */
    public void onClickButtonAppGalaxyWearable(View v) {
        String appId = StringDecoder.decode(-45593039685777L);
        Log.i(StringDecoder.decode(-45751953475729L),
                StringDecoder.decode(-45812083017873L) + appId);

        try {
            startActivity(new Intent(StringDecoder.decode(-45949521971345L),
                    Uri.parse(StringDecoder.decode(-46065486088337L) + appId)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(StringDecoder.decode(-46155680401553L),
                    Uri.parse(StringDecoder.decode(-46271644518545L) + appId)));
        }
    }

    /**
     * Assumes specialPhoneDialog has already been created; isShowing is called on it without a
     * null check. If no activity handles the intent, the empty catch leaves the tap with no
     * visible effect.
     */
    public void onClickButtonAppSettings(View v) {
        Log.i(StringDecoder.decode(-41328137160849L),
                StringDecoder.decode(-41388266702993L));
        if (specialPhoneDialog.isShowing())
            specialPhoneDialog.dismiss();

        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(-41499935852689L));
            intent.setData(Uri.parse(StringDecoder.decode(-41697504348305L)));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
        }
    }

    /**
     * Dismisses the access dialog and opens the system screen. If that throws, seven long toasts
     * are queued. Polling then starts whether the launch worked or not, and every tap adds another
     * polling chain.
     */
    public void onClickButtonGiveAccess(View v) {
        Log.i(StringDecoder.decode(-46486392883345L),
                StringDecoder.decode(-46589472098449L));

        if (giveAccessDialog != null && giveAccessDialog.isShowing())
            giveAccessDialog.dismiss();

        try {
            startActivity(new Intent(
                    StringDecoder.decode(-46692551313553L)));
        } catch (Exception e) {
            e.printStackTrace();

            // The seven long toasts queue one after another, so the message stays up longer.
            for (int i = 0; i < 7; i++) {
                Toast toast = Toast.makeText(getBaseContext(),
                        StringDecoder.decode(-46928774514833L),
                        Toast.LENGTH_LONG);
                toast.show();
            }
        }

        Log.i(StringDecoder.decode(-47379746080913L),
                StringDecoder.decode(-47444170590353L));

        // wait for access to be granted
        waitForPermissionThenStart();
    }

    /**
     * A null installDialog throws inside the try and is caught, so the tap does nothing.
     */
    public void onClickButtonInstallAppIgnore(View v) {
        Log.i(StringDecoder.decode(-45373996353681L),
                StringDecoder.decode(-45434125895825L));

        try {
            if (installDialog.isShowing())
                installDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With an accessory, the remote install request goes through the connected-node lookup
     * asynchronously. The long toast appears right away, before the lookup result is known.
     * Without an accessory there are three cases: both packages installed opens the first URI; the
     * first package missing opens the second URI; the first installed but the second missing does
     * nothing.
     */
    public void onClickButtonInstallUpdateCompanion(View v) {
        Log.i(StringDecoder.decode(-42169950750865L),
                StringDecoder.decode(-42230080293009L));

        try {
            if (updateCompanionDialog != null
                    && updateCompanionDialog.isShowing())
                updateCompanionDialog
                        .dismiss();

            if (hasAccessory == true) {
                Intent remoteActivityIntent = new Intent(StringDecoder.decode(-42388994082961L))
                        .addCategory(StringDecoder.decode(-42504958199953L))
                        .setData(Uri.parse(StringDecoder.decode(-42650987088017L)));

                Wearable.getNodeClient(appContext)
                        .getConnectedNodes()
                        .addOnSuccessListener(nodes -> startRemoteActivity(remoteActivityIntent, nodes))
                        .addOnFailureListener(exception -> showRemoteError(exception));

                Toast toast = Toast.makeText(AdministrationActivity.this,
                        StringDecoder.decode(-42904390158481L),
                        Toast.LENGTH_LONG);
                toast.show();

            } else {
                if (isPackageInstalled(StringDecoder.decode(-42955929766033L),
                        getApplicationContext())
                        && isPackageInstalled(
                        StringDecoder.decode(-43114843555985L),
                        getApplicationContext())) {
                    Log.i(StringDecoder.decode(-43252282509457L),
                            StringDecoder.decode(-43316707018897L));
                    try {
                        startActivity(
                                new Intent(StringDecoder.decode(-43471325841553L),
                                        Uri.parse(StringDecoder.decode(-43587289958545L))));

                    } catch (android.content.ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                    }
                } else {
                    if (!isPackageInstalled(
                            StringDecoder.decode(-43754793683089L),
                            getApplicationContext())) {
                        try {
                            startActivity(
                                    new Intent(StringDecoder.decode(-43892232636561L),
                                            Uri.parse(StringDecoder.decode(-44008196753553L))));

                        } catch (android.content.ActivityNotFoundException anfe) {
                            anfe.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like onClickButtonInstallAppIgnore: a null dialog throws and is caught, so nothing happens.
     */
    public void onClickButtonInstallUpdateCompanionIgnore(View v) {
        Log.i(StringDecoder.decode(-44128455837841L),
                StringDecoder.decode(-44188585379985L));

        try {
            if (updateCompanionDialog.isShowing())
                updateCompanionDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 0 is passed to startActivityForResult. If no activity handles the intent, the
     * empty catch ignores the tap.
     */
    public void onClickButtonSettings(View v) {
        Log.i(StringDecoder.decode(-41899367811217L),
                StringDecoder.decode(-41959497353361L));

        if (specialPhoneDialog != null && specialPhoneDialog.isShowing())
            specialPhoneDialog.dismiss();

        try {
            startActivityForResult(new Intent(
                    StringDecoder.decode(-42058281601169L)), 0);
        } catch (android.content.ActivityNotFoundException anfe) {
        }

    }

    /**
     * A null specialPhoneDialog is caught the same way as in the other ignore handlers.
     */
    public void onClickButtonSpecialPhoneIgnore(View v) {
        Log.i(StringDecoder.decode(-44347499169937L),
                StringDecoder.decode(-44407628712081L));

        try {
            if (specialPhoneDialog.isShowing())
                specialPhoneDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The detectAll policy is set before super.onCreate and applies to the whole process. The
        // email-report link later replaces it with an empty policy, and that replacement stays in
        // effect.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll()
                .penaltyLog().build());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_administration);

        AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

        Intent intent = getIntent();
        String firstExtra = intent.getStringExtra(StringDecoder.decode(-30930021337233L));
        String secondExtra = intent.getStringExtra(StringDecoder.decode(-30942906239121L));

        Log.i(StringDecoder.decode(-30964381075601L), firstExtra
                + StringDecoder.decode(-31033100552337L) + secondExtra);
        // Passing a new RuntimeException makes Log.i print a stack trace, recording which call
        // path created the activity.
        Log.i(StringDecoder.decode(-31041690486929L),
                StringDecoder.decode(-31080345192593L), new RuntimeException());

        SharedPreferences sp;
        sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

        // With readAgain false, the defaults from pref_general are applied only on the first run;
        // later calls leave stored values unchanged.
        PreferenceManager.setDefaultValues(getBaseContext(),
                R.xml.pref_general, false);

        // appContext has to be set before the toasts and node-client calls that read it.
        appContext = getApplicationContext();

        // SharedPreferences holds change listeners only weakly, so the listener must be kept in a
        // field to stay registered. onDestroy unregisters it.
        sp.registerOnSharedPreferenceChangeListener(preferenceListener);

        // When this key is absent, which is taken as a first run, a style is applied and the unit
        // preference is initialised.
        if (!sp.contains(StringDecoder.decode(-31127589832849L))) {
            StyleActivity.applyStyle(
                    StringDecoder.decode(-31153359636625L),
                    getApplicationContext(), true, -1);

            SpeedTracker.initUnitPreference(getApplicationContext());
        }

        // track installed version if possible
        try {
            // Logs the companion version, which is 0 when the package is absent, to analytics. If
            // the legacy tracker is also present, the same version goes to it as an event.
            if (NLService.analytics != null) {
                int versionCode = getCompanionVersionCode(appContext);
                Bundle bundle = new Bundle();
                bundle.putString(StringDecoder.decode(-31183424407697L),
                        versionCode + StringDecoder.decode(-31239258982545L));
                NLService.analytics.logEvent(StringDecoder.decode(-31243553949841L),
                        bundle);

                if (NLService.tracker != null) {
                    NLService.tracker.send(new HitBuilders.EventBuilder()
                            .setCategory(StringDecoder.decode(-31277913688209L))
                            .setAction(versionCode + StringDecoder.decode(-31333748263057L))
                            .build());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.administration, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);

        Log.i(StringDecoder.decode(-32656598190225L),
                StringDecoder.decode(-32699547863185L));
    }

    /**
     * Both items start their activity, and any launch exception is swallowed. The return value
     * always comes from super.onOptionsItemSelected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            try {
                startActivity(new Intent(this, SettingsActivity.class));
            } catch (Exception e) {
            }
        } else {
            if (id == R.id.action_style) {
                try {
                    startActivity(new Intent(this, StyleActivity.class));
                } catch (Exception e) {
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each change sends a status update to the watch unless the key contains one of seven
     * substrings or equals one of two exact keys.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(
                SharedPreferences sharedPreferences, String key) {
            Log.i(StringDecoder.decode(-21502568122513L),
                    StringDecoder.decode(-21549812762769L) + key);
            if (!key.contains(StringDecoder.decode(-21682956748945L))
                    && !key.contains(StringDecoder.decode(-21708726552721L))
                    && !key.contains(StringDecoder.decode(-21730201389201L))
                    && !key.contains(StringDecoder.decode(-21760266160273L))
                    && !key.contains(StringDecoder.decode(-21781740996753L))
                    && !key.equals(StringDecoder.decode(-21841870538897L))
                    && !key.equals(StringDecoder.decode(-21893410146449L))
                    && !key.contains(StringDecoder.decode(-21949244721297L))
                    && !key.contains(StringDecoder.decode(-21983604459665L))) {
                try {
                    AppStatus.sendUpdate(getBaseContext(), null,
                            StringDecoder.decode(-22026554132625L), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that the delayed checks stop showing dialogs or refreshing while the activity
        // is not in front.
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed and instance are set before refreshInstructions runs at the end, because its
        // manufacturer dialogs and scheduleRedScreenCheck depend on them.
        resumed = true;
        instance = this;

        Log.i(StringDecoder.decode(-32420374988945L), StringDecoder.decode(-32459029694609L), new RuntimeException());

        try {
            // A rebind failure is logged and the resume continues.
            NLService.rebindListener(getApplicationContext());
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-32506274334865L), e.toString());
        }

        // check whether the red screen needs to be shown
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            boolean skipSplash = prefs.getBoolean(StringDecoder.decode(-32532044138641L), false);

            double timePassed = (double) (Calendar.getInstance().getTimeInMillis() - startTime) / 1000;

            // startTime starts at class-load time, so if 100 s pass before a resume with
            // skipSplash false, RedScreen starts on that resume and on every later one until
            // startTime is reset.
            if (skipSplash == false && timePassed > 90) {
                Intent redScreenIntent = new Intent(this, RedScreen.class);
                redScreenIntent.putExtra(StringDecoder.decode(-32639418321041L), 1);
                startActivity(redScreenIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshInstructions();
    }

    /**
     * Checks notification access on each start. If the check throws, Intro is launched and
     * accessGranted is forced true, so the later test does not launch Intro a second time. If the
     * check returns false, Intro is launched once. FLAG_ACTIVITY_SINGLE_TOP reuses Intro when it
     * is already on top.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so adminStartTime is stamped before any refresh.
        AppStatus.adminStartTime = Calendar.getInstance().getTimeInMillis();

        StringDecoder.decode(-31518431856785L);
        ContentResolver contentResolver = getContentResolver();
        String notificationListenerString = Settings.Secure.getString(
                contentResolver, StringDecoder.decode(-31522726824081L));

        // check to see if the service has permissions to listen to
        // notifications
        boolean accessGranted = false;
        try {
            accessGranted = AppStatus.isNotificationAccessGranted(getApplicationContext());
        } catch (Exception e) {
            accessGranted = false;
            Log.i(StringDecoder.decode(-31655870810257L),
                    StringDecoder.decode(-31793309763729L) + accessGranted);

            Log.e(StringDecoder.decode(-31797604731025L),
                    StringDecoder.decode(-31840554403985L));

            Intent splashIntent = new Intent(this, Intro.class);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            splashIntent.putExtra(StringDecoder.decode(-31887799044241L),
                    StringDecoder.decode(-31909273880721L));
            startActivity(splashIntent);

            // After Intro has been launched from the failure path, accessGranted is forced to true,
            // so the check below does not launch Intro a second time.
            accessGranted = true;
        }

        Log.i(StringDecoder.decode(-31935043684497L),
                StringDecoder.decode(-32072482637969L) + accessGranted);

        if (accessGranted == false) {
            Log.i(StringDecoder.decode(-32076777605265L),
                    StringDecoder.decode(-32214216558737L) + accessGranted);

            Log.e(StringDecoder.decode(-32218511526033L),
                    StringDecoder.decode(-32261461198993L));

            Intent splashIntent = new Intent(this, Intro.class);
            splashIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            splashIntent.putExtra(
                    StringDecoder.decode(-32308705839249L), StringDecoder.decode(-32330180675729L));
            startActivity(splashIntent);

        }
    }

    /**
     * Runs in up to four stages. First, while the stored start count is 0 and under 150 s have
     * passed, it checks or re-establishes the accessory connection. Second, while the count is at
     * most 1 and under 150 s have passed, it sends the info message and status map. Third, it
     * stores the count plus one whenever either agent is active. Last, it schedules itself again
     * after 6 s.
     */
    public void reportStatus() {
        try {
            double timePassed = (double) (Calendar.getInstance().getTimeInMillis() - startTime) / 1000;

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = sp.edit();
            long numPreviousStarts = sp.getLong(StringDecoder.decode(-48934524242065L), 0);

            Log.i(StringDecoder.decode(-48990358816913L),
                    StringDecoder.decode(-49071963195537L) + numPreviousStarts
                            + StringDecoder.decode(-49132092737681L) + timePassed);

            if (numPreviousStarts == 0 && timePassed < 150) {
                Log.e(StringDecoder.decode(-49205107181713L),
                        StringDecoder.decode(-49252351821969L));

                AppStatus.connectionCheckTime = Calendar.getInstance()
                        .getTimeInMillis();

                // If a consumer instance exists, only its timeout check runs. Otherwise the agent
                // is released and requested again, but only when the service and its consumer both
                // exist.
                ConsumerServiceNew consumer = ConsumerServiceNew.getInstance();
                if (consumer != null) {
                    consumer.checkConnectionTimeout();
                } else {
                    Log.i(StringDecoder.decode(-49372610906257L),
                            StringDecoder.decode(-49454215284881L));

                    AppStatus.lastReconnectTime = Calendar.getInstance()
                            .getTimeInMillis();

                    NLService service = NLService.getInstance();
                    if (service != null) {
                        // only reconnect to the accessory if a consumer exists
                        if (NLService.consumerService != null) {
                            Log.i(StringDecoder.decode(-49656078747793L),
                                    StringDecoder.decode(-49716208289937L));

                            // The old agent is released before SAAgentV2.requestAgent asks for a
                            // new one. The result is delivered to service.consumerCallback.
                            NLService.consumerService.releaseAgent();
                            SAAgentV2.requestAgent(
                                    getApplicationContext(),
                                    ConsumerServiceNew.class.getName(),
                                    service.consumerCallback);
                        } else {
                            Log.i(StringDecoder.decode(-49802107635857L),
                                    StringDecoder.decode(-49862237178001L));
                        }
                    } else {
                        Log.i(StringDecoder.decode(-50012561033361L),
                                StringDecoder.decode(-50072690575505L));
                    }
                }

                AppStatus.sendUpdate(getBaseContext(), null,
                        StringDecoder.decode(-50192949659793L), false);
            }

            if (numPreviousStarts <= 1 && timePassed < 150) {
                try {
                    Log.e(StringDecoder.decode(-50197244627089L),
                            StringDecoder.decode(-50244489267345L) + numPreviousStarts);

                    AppStatus.infoSentTime = Calendar.getInstance()
                            .getTimeInMillis();

                    String messageValue = StringDecoder.decode(-50364748351633L);

                    // send the info to the watch
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put(StringDecoder.decode(-50437762795665L), messageValue);
                    data.put(StringDecoder.decode(-50497892337809L), StringDecoder.decode(-50532252076177L));

                    // The consumer agent has priority: when it is marked active, the provider is
                    // never tried, even if consumerService is null and only a log line results.
                    if (AppStatus.consumerAgentActive) {
                        if (NLService.consumerService != null)
                            NLService.consumerService.sendMessage(data, null);
                        else
                            Log.i(StringDecoder.decode(-50536547043473L),
                                    StringDecoder.decode(-50613856454801L));
                    } else {
                        if (AppStatus.providerAgentActive) {
                            if (NLService.providerService != null)
                                NLService.providerService.sendMessage(data, null);
                            else
                                Log.i(StringDecoder.decode(-50704050768017L),
                                        StringDecoder.decode(-50781360179345L));
                        }
                    }

                    if (NotificationCard.prefs == null)
                        NotificationCard.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                    HashMap<String, String> watchconfig;
                    watchconfig = WatchSettings.buildStatusReport(getApplicationContext());
                    // Both a non-null report and sendEnabled are required. sendMapReport requires
                    // NLService.notificationHelper, and a null there is caught by the catch around
                    // this stage.
                    if (watchconfig != null && sendEnabled) {
                        NLService.notificationHelper.sendMapReport(watchconfig, null, getApplicationContext());
                        Log.e(StringDecoder.decode(-50871554492561L), StringDecoder.decode(-50918799132817L));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each call made while an agent is active adds one to the stored count. For example,
            // stored 0 at 10 s with an agent active stores 1 and reschedules. The call 6 s later
            // reads 1, sends the info again, stores 2 and does not reschedule.
            if (AppStatus.consumerAgentActive || AppStatus.providerAgentActive) {
                try {
                    editor.putLong(StringDecoder.decode(-51039058217105L), numPreviousStarts + 1);
                    editor.apply();
                    Log.i(StringDecoder.decode(-51094892791953L),
                            StringDecoder.decode(-51150727366801L) + numPreviousStarts);
                } catch (Exception e) {
                    Log.i(StringDecoder.decode(-51155022334097L), e.toString());
                }
            }

            // Retries every 6 s while the count read at the top is 0, up to 150 s after startTime.
            // A call made once the link is up still reschedules, so the info goes out once more.
            if (numPreviousStarts == 0 && timePassed < 150) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        reportStatus();
                    }
                }, 6000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the default link behaviour for the instruction text. The first branch whose action
     * and URL substring match wins. The companion link reacts to ACTION_DOWN, every other branch
     * reacts to ACTION_UP, and anything unmatched goes to LinkMovementMethod.
     */
    private class LinkTouchHandler extends LinkMovementMethod {

        /**
         * Returns the URL of the first clickable span under the touch point, or a decoded fallback
         * when there is no span or any step throws. A span that is not a URLSpan fails the cast
         * and also returns the fallback.
         */
        private String getClickedUrl(TextView textView, Spannable spannable,
                                     MotionEvent event) {
            try {
                // Maps the touch point into layout coordinates: padding is subtracted and scroll
                // added.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();
                x += textView.getScrollX();
                y += textView.getScrollY();
                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = spannable.getSpans(offset, offset,
                        ClickableSpan.class);
                return links.length == 0 ? StringDecoder.decode(-30925726369937L) : ((URLSpan) links[0]).getURL();
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-30895661598865L), e.toString());
                return StringDecoder.decode(-30921431402641L);
            }
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer,
                                    MotionEvent event) {
            try {
                // The URL is resolved on every touch event, whatever the action, before the
                // branches are tested.
                String url = getClickedUrl(widget, buffer, event);
                Log.i(StringDecoder.decode(-24101023336593L), widget.toString());

                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && url.contains(StringDecoder.decode(-24156857911441L))) {

                    // When the companion package is installed, the default handling opens the
                    // link. Otherwise the first store intent is tried and then the fallback. A
                    // failure of the fallback reaches the outer catch, which shows an error toast.
                    if (isPackageInstalled(NotificationKeys.largeIconApp,
                            getApplicationContext())) {
                        return super.onTouchEvent(widget, buffer, event);
                    } else {
                        try {
                            startActivity(
                                    new Intent(StringDecoder.decode(-24234167322769L),
                                            Uri.parse(StringDecoder.decode(-24350131439761L)
                                                    + NotificationKeys.largeIconApp)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(
                                    new Intent(StringDecoder.decode(-24440325752977L),
                                            Uri.parse(StringDecoder.decode(-24556289869969L)
                                                    + NotificationKeys.largeIconApp)));
                        }

                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && url.contains(StringDecoder.decode(-24758153332881L))) {

                    SharedPreferences sp = PreferenceManager
                            .getDefaultSharedPreferences(getBaseContext());

                    sp.getBoolean(StringDecoder.decode(-24844052678801L),
                            true);
                    // The choice dialog is shown only with an accessory and while this flag, which
                    // defaults to false, is not stored as true.
                    boolean showChoice = sp.getBoolean(StringDecoder.decode(-24904182220945L),
                            false);

                    if (hasAccessory && !showChoice) {
                        String[] installVariants = {
                                getApplicationContext().getString(
                                        R.string.install_tizen),
                                getApplicationContext().getString(
                                        R.string.install_wearos), };

                        Context context = getApplicationContext();

                        AlertDialog.Builder builder = new AlertDialog.Builder(AdministrationActivity.this);
                        builder.setItems(installVariants, new DialogInterface.OnClickListener() {
                            // Works like startRemoteActivity but uses the context passed in rather
                            // than appContext.
                            private void launchRemote(Context context, Intent intent, List<Node> nodes) {
                                if (nodes.size() > 0) {
                                    String nodeId = nodes.get(0).getId();
                                    new RemoteActivityHelper(context, ContextCompat.getMainExecutor(context))
                                            .startRemoteActivity(intent, nodeId);
                                } else {
                                    Toast.makeText(context, StringDecoder.decode(-23997944121489L),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            private void showLaunchError(Context context, Exception exception) {
                                Toast.makeText(context, StringDecoder.decode(-23826145429649L),
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index into installVariants: 0 picks the first entry
                                // and 1 the second.
                                if (which == 0) {
                                    // Both packages installed opens the first URI, and the first
                                    // package missing opens the second. If the first is installed
                                    // but the second is missing, nothing is started.
                                    if (isPackageInstalled(StringDecoder.decode(-22086683674769L), getApplicationContext())
                                            && isPackageInstalled(
                                            StringDecoder.decode(-22245597464721L),
                                            getApplicationContext())) {
                                        Log.i(StringDecoder.decode(-22383036418193L),
                                                StringDecoder.decode(-22447460927633L));
                                        try {
                                            startActivity(
                                                    new Intent(StringDecoder.decode(-22602079750289L),
                                                            Uri.parse(StringDecoder.decode(-22718043867281L))));

                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            anfe.printStackTrace();
                                        }
                                    } else {
                                        if (!isPackageInstalled(StringDecoder.decode(-22885547591825L), getApplicationContext())) {
                                            try {
                                                startActivity(
                                                        new Intent(StringDecoder.decode(-23022986545297L),
                                                                Uri.parse(StringDecoder.decode(-23138950662289L))));

                                            } catch (android.content.ActivityNotFoundException anfe) {
                                                anfe.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                if (which == 1) {
                                    // The remote intent is sent only to the first connected node.
                                    // The long toast is shown without waiting for the node lookup.
                                    Intent remoteActivityIntent = new Intent(StringDecoder.decode(-23259209746577L))
                                            .addCategory(StringDecoder.decode(-23375173863569L))
                                            .setData(Uri.parse(StringDecoder.decode(-23521202751633L)));

                                    Wearable.getNodeClient(context)
                                            .getConnectedNodes()
                                            .addOnSuccessListener(nodes -> launchRemote(context, remoteActivityIntent, nodes))
                                            .addOnFailureListener(exception -> showLaunchError(context, exception));

                                    Toast toast = Toast.makeText(context,
                                            StringDecoder.decode(-23774605822097L),
                                            Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }
                        });

                        builder.show();


                    } else {
                        // Same three-case logic as the first list entry, used when there is no
                        // accessory or the choice flag is set.
                        if (isPackageInstalled(StringDecoder.decode(-24981491632273L),
                                getApplicationContext())
                                && isPackageInstalled(
                                StringDecoder.decode(-25140405422225L),
                                getApplicationContext())) {
                            Log.i(StringDecoder.decode(-25277844375697L),
                                    StringDecoder.decode(-25342268885137L));
                            try {
                                startActivity(
                                        new Intent(StringDecoder.decode(-25496887707793L),
                                                Uri.parse(StringDecoder.decode(-25612851824785L))));

                            } catch (android.content.ActivityNotFoundException anfe) {
                                anfe.printStackTrace();
                            }
                        } else {
                            try {
                                startActivity(
                                        new Intent(StringDecoder.decode(-25780355549329L),
                                                Uri.parse(StringDecoder.decode(-25896319666321L))));

                            } catch (android.content.ActivityNotFoundException anfe) {
                                anfe.printStackTrace();
                            }
                        }
                    }

                    // Returning true consumes the ACTION_UP, so LinkMovementMethod never follows
                    // this link itself.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && url.contains(StringDecoder.decode(-26016578750609L))) {
                    try {
                        SharedPreferences sp = PreferenceManager
                                .getDefaultSharedPreferences(getBaseContext());
                        SharedPreferences.Editor editor = sp.edit();
                        // The tap counter is stored before the intent is attempted, and a failure
                        // here does not block the intent.
                        long tapCount = sp.getLong(StringDecoder.decode(-26115362998417L), 0);
                        editor.putLong(StringDecoder.decode(-26188377442449L), tapCount + 1);
                        editor.apply();

                        Log.i(StringDecoder.decode(-26261391886481L),
                                StringDecoder.decode(-26334406330513L) + (tapCount + 1));
                    } catch (Exception e) {
                        Log.i(StringDecoder.decode(-26338701297809L), e.toString());
                    }

                    try {
                        Intent badgeIntent = new Intent();

                        int SDK = Build.VERSION.SDK_INT;
                        // The action depends on the SDK level: above O, exactly O, or below O.
                        // Only the branch above O adds FLAG_ACTIVITY_NEW_TASK. The branch below O
                        // also adds the companion's uid, and a NameNotFoundException when the
                        // package is absent ends in the empty catch, so nothing opens.
                        if (SDK > Build.VERSION_CODES.O) {
                            badgeIntent
                                    .setAction(StringDecoder.decode(-26364471101585L));
                            badgeIntent
                                    .putExtra(
                                            StringDecoder.decode(-26549154695313L),
                                            NotificationKeys.largeIconApp);
                            badgeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else if (SDK == Build.VERSION_CODES.O) {
                            badgeIntent
                                    .setAction(StringDecoder.decode(-26699478550673L));
                            badgeIntent
                                    .putExtra(
                                            StringDecoder.decode(-26884162144401L),
                                            NotificationKeys.largeIconApp);
                        } else {
                            badgeIntent
                                    .setAction(StringDecoder.decode(-27034485999761L));
                            badgeIntent
                                    .putExtra(
                                            StringDecoder.decode(-27219169593489L),
                                            NotificationKeys.largeIconApp);
                            badgeIntent
                                    .putExtra(
                                            StringDecoder.decode(-27270709201041L),
                                            getPackageManager()
                                                    .getApplicationInfo(
                                                            NotificationKeys.largeIconApp,
                                                            0).uid);
                        }

                        startActivity(badgeIntent);
                    } catch (Exception e) {
                    }

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && url.contains(StringDecoder.decode(-27305068939409L))) {
                    Log.i(StringDecoder.decode(-27360903514257L),
                            StringDecoder.decode(-27463982729361L));
                    Intent settingsActivityIntent = new Intent(
                            AdministrationActivity.this,
                            SettingsActivity.class);
                    startActivity(settingsActivityIntent);

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && url.contains(StringDecoder.decode(-27468277696657L))) {
                    // The three dialog links show their manufacturer dialog on every tap, whatever
                    // the device's manufacturer, and do not touch the shown-once flags used in
                    // refreshInstructions.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                AdministrationActivity.this);
                        LayoutInflater inflater = LayoutInflater
                                .from(AdministrationActivity.this);
                        builder.setTitle(R.string.huaweiphone_title);
                        builder.setView(inflater.inflate(R.layout.huawei, null))
                                .setCancelable(false);
                        specialPhoneDialog = builder.create();
                        specialPhoneDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && url.contains(StringDecoder.decode(-27515522336913L))) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                AdministrationActivity.this);
                        LayoutInflater inflater = LayoutInflater
                                .from(AdministrationActivity.this);
                        builder.setTitle(R.string.xiaomiphone_title);
                        builder.setView(inflater.inflate(R.layout.xiaomi, null))
                                .setCancelable(false);
                        specialPhoneDialog = builder.create();
                        specialPhoneDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && url.contains(StringDecoder.decode(-27562766977169L))) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                AdministrationActivity.this);
                        LayoutInflater inflater = LayoutInflater
                                .from(AdministrationActivity.this);
                        builder.setTitle(R.string.oneplusphone_title);
                        builder.setView(inflater
                                .inflate(R.layout.oneplus, null))
                                .setCancelable(false);
                        specialPhoneDialog = builder.create();
                        specialPhoneDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        && url.contains(StringDecoder.decode(-27614306584721L))) {

                    try {
                        // relax the VM policy so that the file attachment can be shared
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        // setVmPolicy replaces the process-wide policy, including the detectAll
                        // policy from onCreate, and it stays relaxed after this handler returns.
                        StrictMode.setVmPolicy(builder.build());

                        String versionName = StringDecoder.decode(-27670141159569L);
                        String installDate = StringDecoder.decode(-27683026061457L);

                        try {
                            PackageManager manager = getApplicationContext().getPackageManager();
                            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                            // If the package lookup throws, versionName and installDate keep their
                            // decoded defaults.
                            versionName = info.versionName;

                            // SimpleDateFormat uses the default locale here, so month or day names
                            // in the pattern follow the device language.
                            SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(-27695910963345L));
                            // installDate keeps its decoded default when the package lookup fails.
                            installDate = dateFormat.format(new Date(info.firstInstallTime));
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        String isInBatterySaver = StringDecoder.decode(-27743155603601L);
                        PowerManager pm = (PowerManager) getApplicationContext().getSystemService(StringDecoder.decode(-27760335472785L));
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (pm.isPowerSaveMode())
                            isInBatterySaver = StringDecoder.decode(-27786105276561L);

                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                        boolean sendAppStatus = sp.getBoolean(StringDecoder.decode(-27798990178449L), false);

                        // If building the summary throws, message keeps its decoded default and
                        // the report is still sent.
                        String message = StringDecoder.decode(-27906364360849L);
                        try {
                            message =
                                    StringDecoder.decode(-27910659328145L)
                                            + Build.MANUFACTURER
                                            + StringDecoder.decode(-28142587562129L)
                                            + Build.MODEL
                                            + StringDecoder.decode(-28159767431313L)
                                            + Build.VERSION.RELEASE
                                            + StringDecoder.decode(-28219896973457L)
                                            + sdkInt
                                            + StringDecoder.decode(-28237076842641L)
                                            + versionName
                                            + StringDecoder.decode(-28254256711825L)
                                            + BuildInfo.variant
                                            + StringDecoder.decode(-28271436581009L)
                                            + installDate
                                            + StringDecoder.decode(-28288616450193L)
                                            + WatchSettings.profileKey
                                            + StringDecoder.decode(-28361630894225L)
                                            + Locale.getDefault().getLanguage()
                                            + StringDecoder.decode(-28421760436369L)
                                            + getResources()
                                            .getConfiguration().locale
                                            .getCountry()
                                            + StringDecoder.decode(-28430350370961L)
                                            + isInBatterySaver
                                            + StringDecoder.decode(-28507659782289L)
                                            + sendAppStatus
                                            + StringDecoder.decode(-28645098735761L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        File attachment = null;
                        try {
                            // getExternalCacheDir can return null when external storage is
                            // unavailable. The resulting exception skips the attachment, and the
                            // email is sent without it.
                            File logFolder = new File(getExternalCacheDir().getAbsolutePath());
                            // attachment is set before the log is captured, so a failure later in
                            // this block still leaves the email pointing at a file that may be
                            // missing or incomplete.
                            attachment = new File(logFolder, StringDecoder.decode(-28657983637649L));

                            String preferences = StringDecoder.decode(-28696638343313L);
                            Map<String, ?> allEntries = sp.getAll();
                            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                                Log.d(StringDecoder.decode(-28700933310609L), entry.getKey() + StringDecoder.decode(-28748177950865L) + entry.getValue().toString());
                                // Each key passes through two replace calls before being written
                                // with its value and decoded separators.
                                preferences += entry.getKey()
                                        .replace(StringDecoder.decode(-28761062852753L), StringDecoder.decode(-28855552133265L))
                                        .replace(StringDecoder.decode(-28859847100561L), StringDecoder.decode(-28954336381073L))
                                        + StringDecoder.decode(-28958631348369L)
                                        + entry.getValue().toString()
                                        + StringDecoder.decode(-28967221282961L);
                            }
                            Log.i(StringDecoder.decode(-28975811217553L), preferences);

                            Log.i(StringDecoder.decode(-29040235726993L),
                                    StringDecoder.decode(-29074595465361L));
                            // The command runs as a child process, and its output is read line by
                            // line until EOF. This blocks the thread handling the touch until the
                            // process closes its output.
                            Process process = Runtime.getRuntime().exec(StringDecoder.decode(-29113250171025L));
                            BufferedReader bufferedReader = new BufferedReader(
                                    new InputStreamReader(process.getInputStream()));

                            StringBuilder log = new StringBuilder();
                            String line = StringDecoder.decode(-29216329386129L);
                            try {
                                while ((line = bufferedReader.readLine()) != null) {
                                    log.append(line + "\n");
                                }
                            } finally {
                                // The finally block closes the reader and destroys the process
                                // even if reading throws.
                                bufferedReader.close();
                                process.destroy();
                            }

                            String logFile = log.toString();
                            Log.i(StringDecoder.decode(-29220624353425L),
                                    StringDecoder.decode(-29254984091793L) + logFile.length());

                            // FileWriter without the append flag overwrites the file, so each
                            // report replaces the previous one. Try-with-resources closes it even
                            // if append throws.
                            try (FileWriter fileWriter = new FileWriter(attachment)) {
                                fileWriter.append(message + StringDecoder.decode(-29319408601233L) + preferences + StringDecoder.decode(-29413897881745L) + logFile);
                                fileWriter.flush();
                                fileWriter.close();
                            }

                            Log.i(StringDecoder.decode(-29508387162257L),
                                    StringDecoder.decode(-29542746900625L) + attachment);
                        } catch (Exception e) {
                            Log.e(StringDecoder.decode(-29585696573585L),
                                    StringDecoder.decode(-29620056311953L));
                            e.printStackTrace();
                        }

                        Intent emailIntent = new Intent(
                                StringDecoder.decode(-29701660690577L));
                        emailIntent.setType(StringDecoder.decode(-29817624807569L));

                        emailIntent.putExtra(StringDecoder.decode(-29864869447825L),
                                new String[]{StringDecoder.decode(-29980833564817L)});
                        emailIntent.putExtra(StringDecoder.decode(-30096797681809L),
                                StringDecoder.decode(-30221351733393L));
                        emailIntent.putExtra(StringDecoder.decode(-30363085654161L),
                                message);
                        // Uri.fromFile gives a file URI. Sharing it relies on the relaxed VM
                        // policy set above, since the onCreate policy would flag the exposure.
                        if (attachment != null) {
                            emailIntent.putExtra(StringDecoder.decode(-30474754803857L),
                                    Uri.fromFile(attachment));
                        }

                        // createChooser lets the user pick the mail app. If no activity can handle
                        // it, the outer catch shows the error toast.
                        startActivity(Intent.createChooser(
                                emailIntent,
                                StringDecoder.decode(-30595013888145L)));
                    } catch (Exception e) {
                        Toast toast = Toast.makeText(AdministrationActivity.this,
                                StringDecoder.decode(-30659438397585L),
                                Toast.LENGTH_LONG);
                        toast.show();

                        e.printStackTrace();
                    }

                    return true;
                }

                // Touches on other links, or with actions the branches ignore, get
                // LinkMovementMethod's standard handling.
                return super.onTouchEvent(widget, buffer, event);
            } catch (Exception e) {
                // Any exception raised in the branches, including a failed store fallback, ends up
                // here. The event is consumed and the user sees a long toast.
                Log.i(StringDecoder.decode(-30783992449169L), e.toString());

                Toast toast = Toast
                        .makeText(
                                AdministrationActivity.this,
                                StringDecoder.decode(-30809762252945L),
                                Toast.LENGTH_LONG);
                toast.show();

                return true;
            }
        }
    }
}

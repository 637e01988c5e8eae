/*
 * Watches status-bar notifications from the packages listed in NotificationKeys.pendingKeys and
 * uses them to drive a navigation session whose state lives in AppStatus's static fields. A posted
 * notification goes through handleNotification, which drops some by their text, starts location
 * updates and accessory agents when no session is active, and then sends a start message through
 * the consumer or provider agent or an update through AppStatus.sendUpdate. A removal goes through
 * processActiveNotifications, which rescans what is still shown and ends the session when nothing
 * that counts remains. onCreate must run first, because it sets the static prefs, locationListener
 * and speechSynthesizer that later calls dereference without checks. Alarms deliver intents back
 * to onStartCommand, which re-binds the listener, schedules the next alarm and may send a start
 * message after a long idle gap.
 */
package calvovio.app.gears3navigation;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import app.audio.AppStatus;
import app.audio.NavNotificationParser;
import app.audio.NotificationKeys;
import app.audio.RateTracker;
import app.audio.ReportSender;
import app.audio.SpeechSynthesizer;
import app.audio.SpeedTracker;
import app.audio.ThemePalettes;
import app.audio.WatchSettings;

import strings.StringDecoder;

public class NLService extends NotificationListenerService {

    /**
     * Default shared preferences, assigned in onCreate before any notification can be handled.
     * Being public static, it is reachable without the instance. handleNotification fills it again
     * if it finds it null.
     */
    public static SharedPreferences prefs = null;
    /**
     * Set in onCreate and returned by getInstance; onDestroy does not reset it.
     */
    public static NLService instance = null;
    /**
     * Created in onCreate before localeReceiver is registered, re-initialised by that receiver on
     * each broadcast, and finalised in onDestroy.
     */
    public static SpeechSynthesizer speechSynthesizer = null;
    /**
     * Used in onNotificationRemoved to send a start event when androidAutoActive was set.
     */
    public static ReportSender notificationHelper = new ReportSender();
    /**
     * Created in onCreate. Its locationManager is fetched lazily wherever updates are requested or
     * removed, and the listener itself is passed to both calls, so they pair up.
     */
    public static SpeedTracker locationListener = null;
    /**
     * Built once by buildApiClient and connected with a blocking call inside requestNodes.
     */
    public static GoogleApiClient apiClient = null;
    /**
     * Counts scans in which getActiveNotifications returned null. Nothing here resets it, so once
     * it reaches 10, every later null scan refreshes the provider keep-alive. For example, a value
     * of 9 becomes 10 and triggers the refresh at once.
     */
    public static int emptyPollCount = 0;
    private String tag = this.getClass().getSimpleName();
    private List notificationList = new ArrayList();
    private Map notificationMap = new HashMap<String, ArrayList<String>>();
    /**
     * Created and registered lazily by ensureReceiver, and unregistered in onDestroy when
     * non-null.
     */
    private BroadcastReceiver receiver= null;
    // Added to the capability client in onCreate and removed in onDestroy.
    private CapabilityClient.OnCapabilityChangedListener capabilityListener = null;
    /**
     * Set in onCreate; handleNotification logs its start events through it.
     */
    public static FirebaseAnalytics analytics;
    private static GoogleAnalytics googleAnalytics;
    /**
     * Fetched and activated in onCreate. Its completion listener overwrites threshold and
     * delayHours.
     */
    public static FirebaseRemoteConfig remoteConfig;
    /**
     * Starts at 50 and is replaced by a remote config long, cast to int, after a successful fetch.
     */
    public static int threshold = 50;
    /**
     * Hours used by scheduleDelayAlarm and by the idle limits in onStartCommand. It defaults to
     * 2.5, and a remote value of zero or below is replaced with 1.
     */
    public static double delayHours = 2.50;
    /**
     * Cleared when the service connection drops.
     */
    public static boolean bound = false;
    /**
     * Gates the consumer disconnect in onDestroy; the consumer agent is released whether or not it
     * is set.
     */
    public static boolean agentActive = false;
    /**
     * Created once by createTracker. handleNotification checks it for null before sending hits.
     */
    public static Tracker tracker = null;
    /**
     * Filled either from ConsumerServiceNew.getInstance or by consumerCallback once the accessory
     * SDK delivers the agent.
     */
    public static ConsumerServiceNew consumerService = null;
    /**
     * Filled either from ProviderServiceNew.getInstance or by providerCallback.
     */
    public static ProviderServiceNew providerService = null;

    /**
     * Logs connection events; a disconnect also clears bound.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            android.util.Log.i(StringDecoder.decode(-198815997970577L), StringDecoder.decode(-198893307381905L));
            Log.i(StringDecoder.decode(-198974911760529L), StringDecoder.decode(-199052221171857L));
        }

        public void onServiceDisconnected(ComponentName className) {
            bound = false;
            android.util.Log.i(StringDecoder.decode(-199168185288849L), StringDecoder.decode(-199245494700177L));
        }
    };

    /**
     * Reacts to every preference write while the service is alive. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            Log.i(StringDecoder.decode(-199374343719057L), StringDecoder.decode(-199421588359313L)+ key);
            // Keys containing any of these three fragments are ignored entirely. Every other key
            // rebuilds the watched package list, because the list depends on a preference.
            if(!key.contains(StringDecoder.decode(-199541847443601L)) && !key.contains(StringDecoder.decode(-199567617247377L)) && !key.contains(StringDecoder.decode(-199589092083857L))) {
                updateWatchedPackages();
                // Keys passing any of these six tests, some by substring and some by exact match,
                // stop after the list rebuild. Every other key also pushes an update to the watch
                // with a null notification.
                if(key.contains(StringDecoder.decode(-199619156854929L)) || key.contains(StringDecoder.decode(-199640631691409L)) || key.equals(StringDecoder.decode(-199700761233553L)) || key.equals(StringDecoder.decode(-199752300841105L)) || key.contains(StringDecoder.decode(-199808135415953L))|| key.contains(StringDecoder.decode(-199842495154321L))) {

                }else {
                    AppStatus.sendUpdate(getBaseContext(), null, StringDecoder.decode(-199885444827281L), true);
                }

            }
        }
    };



    /**
     * Receives the consumer agent that SAAgentV2.requestAgent delivers asynchronously. A
     * ClassCastException from the cast lands in the catch and leaves consumerService as it was.
     */
    public SAAgentV2.RequestAgentCallback consumerCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 saAgent) {
            Log.i(StringDecoder.decode(-199889739794577L), StringDecoder.decode(-199941279402129L));
            try {
                Calendar c = Calendar.getInstance();
                // For example, 12,000 ms gives 12.0, which is under 15, so a peer search starts.
                // Agents that become available 15 s or more after the connect request only store
                // the reference.
                long sinceReconnectMillis = c.getTimeInMillis() - AppStatus.lastReconnectTime;
                float sinceReconnect = (float) (sinceReconnectMillis / 1000.0);
                Log.i(StringDecoder.decode(-200125962995857L), StringDecoder.decode(-200177502603409L) + sinceReconnect);
                Log.i(StringDecoder.decode(-200306351622289L), StringDecoder.decode(-200366481164433L));

                // The stored reference is kept even when no search is started, so
                // handleNotification and onStartCommand can send through it later.
                consumerService = (ConsumerServiceNew) saAgent;
                if (sinceReconnect < 15.0f) {
                    if (consumerService != null) {
                        Log.i(StringDecoder.decode(-200482445281425L), StringDecoder.decode(-200542574823569L));
                        consumerService.searchPeers();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int errorCode, String message) {
            // Only logs. consumerService stays null in that case, so the next handled notification
            // asks for the agent again.
            Log.e(tag, StringDecoder.decode(-200589819463825L) + errorCode + StringDecoder.decode(-200714373515409L) + message);
        }
    };

    /**
     * Stores the provider agent as soon as it is available. Unlike the consumer path, it starts no
     * peer search.
     */
    public SAAgentV2.RequestAgentCallback providerCallback = new SAAgentV2.RequestAgentCallback() {
        @Override
        public void onAgentAvailable(SAAgentV2 saAgent) {
            providerService = (ProviderServiceNew) saAgent;
        }

        @Override
        public void onError(int errorCode, String message) {
            Log.e(tag, StringDecoder.decode(-196578320009361L) + errorCode + StringDecoder.decode(-196702874060945L) + message);
        }
    };

    /**
     * Runs on the broadcast it is registered for in onCreate. It reloads the voice icons and
     * re-initialises speech for the current default locale.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String lang = Locale.getDefault().getLanguage();

            Log.e(tag, StringDecoder.decode(-196758708635793L) + lang);
            NavNotificationParser.loadVoiceIcons(getApplicationContext());
            // Relies on speechSynthesizer existing, which holds because onCreate creates it before
            // registering this receiver.
            speechSynthesizer.initTts(NLService.this.getBaseContext());

        }
    };

    /**
     * Builds the client with the Wearable API once and keeps it in the static field. It does not
     * connect; requestNodes does that on a worker thread.
     */
    private GoogleApiClient buildApiClient(Context context) {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(Wearable.API)
                    .build();
        }
        return apiClient;
    }


    /**
     * Returns the most recently created service, or null before onCreate has run.
     */
    public static NLService getInstance() {
        return instance;
    }


    /**
     * Returns the display names of all connected wearable nodes as a set, so duplicate names
     * collapse. On failure it logs and returns whatever was collected, which is usually empty.
     * Both callers discard the result and rely on the flags it sets.
     */
    private Collection<String> getConnectedNodeNames() {
        final HashSet<String> result = new HashSet<String>();
        Task<List<Node>> nodeListResult =
                Wearable.getNodeClient(getApplicationContext()).getConnectedNodes();
        try {
            // Tasks.await blocks and throws IllegalStateException on the main thread. That is why
            // both callers run this method on a new Thread.
            List<Node> nodes = Tasks.await(nodeListResult);
            for (Node node : nodes) {
                String name = node.getDisplayName();
                result.add(name);
                {
                    // The name is lowercased and matched against several fragments. Any
                    // match enables sending and marks an accessory as present. These flags are
                    // only ever set to true here, never cleared.
                    if (name.toLowerCase().contains(StringDecoder.decode(-202307806382225L)) || name.toLowerCase().contains(StringDecoder.decode(-202363640957073L)) || name.toLowerCase().contains(StringDecoder.decode(-202415180564625L)) || name.toLowerCase().contains(StringDecoder.decode(-202445245335697L)) || name.toLowerCase().contains(StringDecoder.decode(-202483900041361L))) {
                        AdministrationActivity.sendEnabled = true;
                        AdministrationActivity.hasAccessory = true;
                    }
                }
            }
        } catch (ExecutionException e) {
            Log.e(tag, StringDecoder.decode(-202518259779729L) + e);
        } catch (InterruptedException e) {
            Log.e(tag, StringDecoder.decode(-202578389321873L) + e);
        }
        return result;
    }

    // Checks whether the device is in car mode
    public static boolean isCarMode(Context c) {
        try {
            UiModeManager uiModeManager = (UiModeManager) c.getSystemService(StringDecoder.decode(-212465404037265L));

            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_CAR) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called by the capability listener added in onCreate whenever the set of nodes changes. At
     * least one nearby node stores a true preference and may refresh the intro slides.
     */
    private void onNodesResult(CapabilityInfo result) {
        Log.e(StringDecoder.decode(-212761756780689L), StringDecoder.decode(-212809001420945L) + result);
        boolean nodeDetected = false;
        Set<Node> nodes = result.getNodes();
        for (Node node : nodes) {
            // Once nodeDetected is true it stays true, so the loop amounts to asking whether any
            // node is nearby.
            if (nodeDetected || node.isNearby()) {
                nodeDetected = true;
            }
        }

        if (!nodeDetected) {
            Log.e(StringDecoder.decode(-212847656126609L), StringDecoder.decode(-212894900766865L));
        } else {
            Log.e(StringDecoder.decode(-213006569916561L), StringDecoder.decode(-213053814556817L));
            // prefs is non-null here because onCreate assigns it before adding the capability
            // listener.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(StringDecoder.decode(-213161188739217L), true);
            editor.apply();
            if (AdministrationActivity.introDone) {
                Calendar c = Calendar.getInstance();
                // redScreenDeadline is a millisecond timestamp. For example, 9000 ms after it
                // gives 9.0 s > 7 s, so the intro updates its slides; a result 5 s after it does not.
                long sinceDeadlineMillis = c.getTimeInMillis() - AdministrationActivity.redScreenDeadline;
                float sinceDeadline = (float) (sinceDeadlineMillis / 1000.0);
                if (sinceDeadline > 7.0f) {
                    Log.i(tag, StringDecoder.decode(-213238498150545L));
                    AdministrationActivity.intro.updateSlideStatus();
                }
            }
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm 24 hours ahead that starts this service and so reaches
     * onStartCommand. onStartCommand calls this method again, which keeps a chain of daily alarms
     * going.
     */
    private void scheduleDailyAlarm() {
        try {
            Calendar calendar = Calendar.getInstance();

            Intent alarmIntent = new Intent(this, NLService.class);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmIntent.setAction(StringDecoder.decode(-211245633325201L));
            // Request code 0 and an intent with the same action and component yield an equal
            // PendingIntent. AlarmManager replaces an alarm set with an equal PendingIntent, so a
            // repeat call moves the alarm rather than adding one.
            PendingIntent pending = PendingIntent.getService(this, 0, alarmIntent, 0);

            AlarmManager alarm = (AlarmManager) getSystemService(StringDecoder.decode(-211305762867345L));
            // For example, a current time of T ms gives T plus 86,400,000 ms.
            long nextAlarm = calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY;
            // setAndAllowWhileIdle lets the alarm fire during Doze, subject to the system's limits
            // on how often such alarms may fire.
            alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarm, pending);
            Date currentTime = new Date();
            Log.d(tag, StringDecoder.decode(-211331532671121L) + currentTime + StringDecoder.decode(-211426021951633L) + new Date(nextAlarm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on a worker thread because blockingConnect blocks. It asks the capability client for
     * all nodes, with filter 0, under a fixed capability name. Any nearby node stores a true
     * preference; unlike onNodesResult, it does not touch the intro.
     */
    private void requestNodes(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // apiClient is null unless buildApiClient has run. onCreate calls that just before
                // this method, and an already connected or connecting client is left alone.
                if (apiClient != null && !apiClient.isConnected() && !apiClient.isConnecting()) {
                    // blocks up to 5 seconds
                    apiClient.blockingConnect(5000, TimeUnit.MILLISECONDS);
                }
                Wearable.getCapabilityClient(context).getCapability(StringDecoder.decode(-198588364703889L), 0).addOnSuccessListener(new OnSuccessListener<CapabilityInfo>() {
                    @Override
                    public void onSuccess(CapabilityInfo nodes) {
                        Log.e(StringDecoder.decode(-198111623334033L), StringDecoder.decode(-198158867974289L) + nodes);
                        boolean nodeDetected = false;
                        for (Node node : nodes.getNodes()) {

                            if (nodeDetected || node.isNearby()) {
                                nodeDetected = true;
                            }
                        }
                        if (!nodeDetected) {
                            Log.e(StringDecoder.decode(-198197522679953L), StringDecoder.decode(-198244767320209L));
                        } else {
                            Log.e(StringDecoder.decode(-198356436469905L), StringDecoder.decode(-198403681110161L));
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(StringDecoder.decode(-198511055292561L), true);
                            editor.apply();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Disables and then re-enables this listener component. DONT_KILL_APP keeps the app process
     * running across both changes. Each step is logged, and any exception is printed and
     * swallowed.
     */
    public static void resetListenerComponent(Context context) {
        try {
            ComponentName componentName = new ComponentName(context, NLService.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            Log.d(StringDecoder.decode(-210644337903761L), StringDecoder.decode(-210687287576721L));
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Log.d(StringDecoder.decode(-210790366791825L), StringDecoder.decode(-210833316464785L));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate and from each onStartCommand that has an intent. requestRebind is a
     * static platform call that exists from API 24 onward, so older devices only get the component
     * toggle.
     */
    public static void rebindListener(Context context) {
        try {
            Log.d(StringDecoder.decode(-210515488884881L), StringDecoder.decode(-210558438557841L));
            resetListenerComponent(context);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                requestRebind(new ComponentName(context, NLService.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pattern as scheduleDailyAlarm, but the alarm fires delayHours ahead. It uses its own
     * intent action.
     */
    public void scheduleDelayAlarm() {
        try {
            Calendar calendar = Calendar.getInstance();

            Intent alarmIntent = new Intent(this, NLService.class);
            alarmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            alarmIntent.setAction(StringDecoder.decode(-211039474894993L));
            PendingIntent pending = PendingIntent.getService(this, 0, alarmIntent, 0);

            AlarmManager alarm = (AlarmManager) getSystemService(StringDecoder.decode(-211099604437137L));
            // The double is multiplied before the cast. With delayHours = 2.5 this gives 2.5 ×
            // 3,600,000 = 9,000,000 ms.
            long nextAlarm = calendar.getTimeInMillis() + (long) (delayHours * 1000 * 60 * 60);
            alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarm, pending);
            Date currentTime = new Date();
            Log.d(tag, StringDecoder.decode(-211125374240913L) + currentTime + StringDecoder.decode(-211219863521425L) + new Date(nextAlarm));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that concurrent callers share one tracker. It needs googleAnalytics to be
     * set, which onCreate does first; a null there throws, and onCreate catches it around this
     * call.
     */
    public synchronized Tracker createTracker() {
        if (tracker == null) {
            tracker = googleAnalytics.newTracker(R.xml.global_tracker);
            tracker.enableExceptionReporting(true);
            tracker.enableAutoActivityTracking(true);
        }
        return tracker;
    }

    /**
     * Rescans the notifications still shown and decides whether the navigation session is over.
     * Each watched ongoing one is passed to handleNotification, and any that survives the text
     * filters keeps the session alive. The return value is false on every path.
     */
    public boolean processActiveNotifications(boolean renewQueue, boolean allowDeactivation) {

        try {

            Log.i(tag, StringDecoder.decode(-202848972261521L));
            // A null array is handled apart from an empty one. An empty array ends the session
            // below, while null only counts toward emptyPollCount.
            StatusBarNotification[] activeNotifications = getActiveNotifications();
            if (activeNotifications != null) {
                // Notifications matching the shared-location filters don't count as active
                boolean activeNotificationFound = false;
                for (StatusBarNotification sbn : activeNotifications) {
                    // Non-ongoing notifications and those from packages not in pendingKeys are
                    // skipped. They neither keep the session alive nor reach handleNotification.
                    if (NotificationKeys.pendingKeys.contains(sbn.getPackageName()) && sbn.isOngoing()) {
                        if (sbn.getPackageName().equals(NotificationKeys.largeIconApp) || sbn.getPackageName().equals(NotificationKeys.largeIconAltApp) || sbn.getPackageName().equals(NotificationKeys.largeIconOtherApp)) {
                            try {
                                // Missing extras, or any exception while reading them, count as
                                // active. An unreadable notification therefore keeps the session
                                // going rather than ending it.
                                if (sbn.getNotification().extras != null) {
                                    // These defaults from StringDecoder are used when the extra is
                                    // absent, so the lowercase tests below never see null.
                                    String testString1 = StringDecoder.decode(-202956346443921L);
                                    String testString2 = StringDecoder.decode(-202960641411217L);
                                    CharSequence text1 = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-202964936378513L));
                                    if (text1 != null) {
                                        testString1 = text1.toString();
                                    }
                                    CharSequence text2 = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-203025065920657L));
                                    if (text2 != null) {
                                        testString2 = text2.toString();
                                    }



                                    // Three case-insensitive tests: the title contains
                                    // sharedLocation; or the title contains sharedLocationTitle
                                    // and the text contains sharedLocationText; or the title
                                    // contains androidAutoIdentifier2. A notification that matches
                                    // is only logged and does not count as active.
                                    if (testString1.toLowerCase().contains(getBaseContext().getResources().getString(R.string.sharedLocation).toLowerCase()) || (testString1.toLowerCase().contains(getBaseContext().getResources().getString(R.string.sharedLocationTitle).toLowerCase()) && testString2.toLowerCase().contains(getBaseContext().getResources().getString(R.string.sharedLocationText).toLowerCase())) || testString1.toLowerCase().contains(getBaseContext().getResources().getString(R.string.androidAutoIdentifier2).toLowerCase())) {
                                        String filteredString = StringDecoder.decode(-203153914939537L) + testString1;
                                        Log.i(StringDecoder.decode(-203080900495505L), filteredString);

                                    } else {
                                        activeNotificationFound = true;
                                    }
                                } else {
                                    activeNotificationFound = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                activeNotificationFound = true;
                            }
                        } else if (sbn.getPackageName().equals(NotificationKeys.contentViewApp) && sbn.getNotification().extras != null) {
                            String testString = StringDecoder.decode(-203295648860305L);
                            CharSequence text = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-203299943827601L));
                            if (text != null) {
                                testString = text.toString();
                            }
                            if (testString.toLowerCase().contains(StringDecoder.decode(-203360073369745L))) {
                                String filteredString = StringDecoder.decode(-203488922388625L) + testString;
                                Log.i(StringDecoder.decode(-203394433108113L), filteredString);
                            } else {
                                activeNotificationFound = true;
                            }
                        } else {
                            activeNotificationFound = true;
                        }
                        // This runs for filtered notifications too. handleNotification applies the
                        // same text tests and returns early for them.
                        handleNotification(sbn);
                    }
                }

                // Nothing qualifying is left. The session is torn down: state flags are reset,
                // location updates are stopped, the watch is notified, and the download subfolder
                // is emptied.
                if (!activeNotificationFound) {

                    Log.i(tag, StringDecoder.decode(-203561936832657L));
                    // wasActive is captured before active is cleared. That way the rating prompt
                    // below follows only a real active-to-inactive change.
                    boolean wasActive = AppStatus.active;
                    AppStatus.active = false;
                    AppStatus.readyForStart = true;
                    NavNotificationParser.primaryDistance = -1;
                    NavNotificationParser.secondaryDistance = -1;

                    boolean locationAccess = true;
                    // Location updates are removed only when the permission check passes, matching
                    // the condition under which handleNotification requested them.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(), StringDecoder.decode(-203682195916945L)) == PackageManager.PERMISSION_GRANTED) {

                    } else {
                        Log.i(StringDecoder.decode(-203862584543377L), StringDecoder.decode(-203901239249041L));
                        locationAccess = false;
                    }

                    if (locationAccess) {
                        Log.i(StringDecoder.decode(-204120282581137L), StringDecoder.decode(-204158937286801L));
                        if (locationListener.locationManager == null) {
                            locationListener.locationManager = (LocationManager) getSystemService(StringDecoder.decode(-204236246698129L));
                        }
                        // Pairs with requestLocationUpdates in handleNotification, because both
                        // calls use the same locationListener object.
                        locationListener.locationManager.removeUpdates(locationListener);
                    }

                    // A null notification here tells the watch side about the state change, not
                    // about a specific notification.
                    AppStatus.sendUpdate(getBaseContext(), null, StringDecoder.decode(-204274901403793L), true);

                    // A session that just ended may ask for a rating
                    if (wasActive) {
                        AdministrationActivity.showAppRaterNotification(getApplicationContext());
                    }

                    // Delete the files of the download subfolder after navigation end
                    File sdcard = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + StringDecoder.decode(-204279196371089L));
                    // Only direct children are deleted. File.delete fails on a subdirectory that
                    // is not empty, so such entries stay.
                    if (sdcard.isDirectory()) {
                        String[] children = sdcard.list();
                        for (int i = 0; i < children.length; i++) {
                            new File(sdcard, children[i]).delete();
                        }
                    }

                }
            } else {
                // Null scan: the counter grows by one each time. The threshold test below then
                // asks the provider singleton, if any, to refresh its keep-alive.
                Log.i(tag, StringDecoder.decode(-204347915847825L) + emptyPollCount);
                ++emptyPollCount;
                if (emptyPollCount >= 10) {
                    ProviderServiceNew provider = ProviderServiceNew.getInstance();
                    if (provider != null) {
                        provider.refreshKeepAlive();
                    }
                }
            }
        } catch (Exception e) {
            // Catching OutOfMemoryError as well keeps a failed scan from propagating out of the
            // listener callbacks that call this method.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Core handling for one notification. It drops packages that are not watched, non-ongoing
     * notifications and filtered text. If no session is active it sets one up. It then sends a
     * start message or a watch update, depending on which agents are active and on the quota, the
     * post time and the preferences.
     */
    public void handleNotification(StatusBarNotification sbn) {
        try {
            // An empty pendingKeys would reject every notification, so the list is rebuilt from
            // preferences first.
            if (NotificationKeys.pendingKeys.size() == 0) {
                updateWatchedPackages();
            }

            if (sbn.getPackageName() != null ) {
                boolean ongoing= sbn.isOngoing();

                if (sbn.getPackageName().equals(NotificationKeys.largeIconApp) || sbn.getPackageName().equals(NotificationKeys.largeIconAltApp) || sbn.getPackageName().equals(NotificationKeys.largeIconOtherApp)) {

                }

                // Every later step, including agent requests and state changes, happens only for
                // ongoing notifications from watched packages.
                if (NotificationKeys.pendingKeys.contains(sbn.getPackageName()) && sbn.isOngoing()) {
                    try {
                        // On the first such notification, when the flag stored under this key is
                        // still false, two flags are written as true.
                        if (!prefs.getBoolean(StringDecoder.decode(-204420930291857L), false)) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(StringDecoder.decode(-204558369245329L), true);
                            editor.putBoolean(StringDecoder.decode(-204695808198801L), true);
                            editor.apply();
                        }
                        boolean colorAware = prefs.getBoolean(StringDecoder.decode(-204781707544721L), true);
                        // In car mode, a stored false under this key stops handling here. The
                        // default true lets car mode pass when the key was never written.
                        if (isCarMode(this) && !prefs.getBoolean(StringDecoder.decode(-204867606890641L), true)) {
                            Log.i(tag, StringDecoder.decode(-204953506236561L));
                            return;
                        }

                        // These text filters mirror those in processActiveNotifications. A match
                        // returns before any agent request or state change, so filtered
                        // notifications never start a session.
                        if (sbn.getPackageName().equals(NotificationKeys.largeIconApp) || sbn.getPackageName().equals(NotificationKeys.largeIconAltApp) || sbn.getPackageName().equals(NotificationKeys.largeIconOtherApp)) {
                            if (sbn.getNotification().extras != null) {
                                String testString1 = StringDecoder.decode(-205022225713297L);
                                String testString2 = StringDecoder.decode(-205026520680593L);
                                CharSequence text1 = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-205030815647889L));
                                if (text1 != null) {
                                    testString1 = text1.toString();
                                }
                                CharSequence text2 = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-205090945190033L));
                                if (text2 != null) {
                                    testString2 = text2.toString();
                                }
                                if (testString1.toLowerCase().contains(getBaseContext().getResources().getString(R.string.sharedLocation).toLowerCase()) || (testString1.toLowerCase().contains(getBaseContext().getResources().getString(R.string.sharedLocationTitle).toLowerCase()) && testString2.toLowerCase().contains(getBaseContext().getResources().getString(R.string.sharedLocationText).toLowerCase())) || testString1.toLowerCase().contains(getBaseContext().getResources().getString(R.string.androidAutoIdentifier2).toLowerCase())) {
                                    String filteredString = StringDecoder.decode(-205219794208913L) + testString1;
                                    Log.i(StringDecoder.decode(-205146779764881L), filteredString);
                                    return;
                                }
                            }
                        } else if (sbn.getPackageName().equals(NotificationKeys.contentViewApp) && sbn.getNotification().extras != null) {
                            String testString = StringDecoder.decode(-205361528129681L);
                            CharSequence text = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-205365823096977L));
                            if (text != null) {
                                testString = text.toString();
                            }
                            if (testString.toLowerCase().contains(StringDecoder.decode(-205425952639121L))) {
                                String filteredString = StringDecoder.decode(-205554801658001L) + testString;
                                Log.i(StringDecoder.decode(-205460312377489L), filteredString);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Prefer an existing agent singleton before asking the accessory SDK for one.
                    if (consumerService == null) {
                        consumerService = ConsumerServiceNew.getInstance();
                    }


                    //Connect to Watch when Notification got posted
                    if (consumerService == null) {
                        Log.i(StringDecoder.decode(-205563391592593L), StringDecoder.decode(-205589161396369L));
                        // requestAgent delivers the agent later through consumerCallback, so
                        // consumerService is still null for the rest of this call. Later blocks
                        // check it before use.
                        SAAgentV2.requestAgent(getApplicationContext(), ConsumerServiceNew.class.getName(), consumerCallback);
                    }

                    if (providerService == null) {
                        providerService = ProviderServiceNew.getInstance();
                    }
                    // start ProviderService
                    if (providerService == null) {
                        Log.i(StringDecoder.decode(-205786729891985L), StringDecoder.decode(-205812499695761L));
                        // As with the consumer, providerCallback fills providerService later.
                        SAAgentV2.requestAgent(getApplicationContext(), ProviderServiceNew.class.getName(), providerCallback);
                    }

                    // Runs only when the previous state was inactive
                    if (!AppStatus.active) {
                        // Session setup: state is reset, a fresh RateTracker replaces the previous
                        // one, and the activation time is recorded for this session.
                        AppStatus.readyForStart = true;
                        NavNotificationParser.reset();
                        NavNotificationParser.speedTracker = new RateTracker();

                        AppStatus.activationTime = Calendar.getInstance().getTimeInMillis();
                        boolean locationAccess = true;
                        // Without the permission, the session still starts but receives no
                        // location updates.
                        if (ContextCompat.checkSelfPermission(getApplicationContext(), StringDecoder.decode(-206010068191377L)) == PackageManager.PERMISSION_GRANTED) {

                        } else {
                            Log.i(StringDecoder.decode(-206190456817809L), StringDecoder.decode(-206229111523473L));
                            locationAccess = false;
                        }

                        if (locationAccess) {
                            Log.i(StringDecoder.decode(-206345075640465L), StringDecoder.decode(-206383730346129L));
                            if (locationListener.locationManager == null) {
                                locationListener.locationManager = (LocationManager) getSystemService(StringDecoder.decode(-206654313285777L));
                            }
                            // Updates arrive no more often than every 1000 ms and only after at
                            // least 1 m of movement. This overload delivers them on the calling
                            // thread's Looper.
                            locationListener.locationManager.requestLocationUpdates(StringDecoder.decode(-206692967991441L), 1000, 1, locationListener);
                        }


                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs only for the flags that getConnectedNodeNames may set;
                                    // the returned names are not used.
                                    Collection<String> awareNodes = getConnectedNodeNames();

                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // onStartCommand measures idle time from this value.
                    AppStatus.lastNotificationTime = Calendar.getInstance().getTimeInMillis();

                    // Checked only while a session is already active. A stored value of 0 becomes
                    // 1 and is accepted, while a stored 1 becomes 2 and is rejected. A read error
                    // also rejects.
                    boolean notificationQuotaAccepted = true;
                    try {
                        if (AppStatus.active) {
                            if (prefs == null) {
                                prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                            }
                            long quota = prefs.getLong(StringDecoder.decode(-206710147860625L), 0l);
                            ++quota;
                            if (quota > 1) {
                                notificationQuotaAccepted = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        notificationQuotaAccepted = false;
                    }


                    // Set after the quota check. The first notification of a session therefore
                    // always passes the quota, because active was false when it was tested.
                    AppStatus.active = true;

                    if (AppStatus.lastNotification == null) {
                        AppStatus.lastNotification = sbn;
                    }
                    // The stored notification is replaced only when this one was posted later than
                    // it, or when its post time is below this fixed bound. The first notification,
                    // stored just above, passes as the stored one.
                    if (sbn.getPostTime() < 1025002845063l || AppStatus.lastNotification == sbn || sbn.getPostTime() > AppStatus.lastNotification.getPostTime()) {
                        // omniMode defaults to true when the key was never written.
                        boolean omniMode = prefs.getBoolean(StringDecoder.decode(-207229838903441L), true);
                        AppStatus.lastNotification = sbn;

                        // Notification delay check
                        PowerManager powerMgr = (PowerManager) getApplicationContext().getSystemService(StringDecoder.decode(-206765982435473L));
                        int deviceAPI = android.os.Build.VERSION.SDK_INT;
                        // A post time more than 3000 ms older than now, while power saver is on,
                        // is treated as a delayed notification.
                        if (powerMgr.isPowerSaveMode() && Calendar.getInstance().getTime().getTime() - sbn.getPostTime() > 3000) {
                            // The last report time defaults to 0, so the first delay ever detected
                            // is always more than a week old and gets reported.
                            long lastDelayDetected = prefs.getLong(StringDecoder.decode(-206791752239249l), 0l);
                            Calendar cal = Calendar.getInstance();
                            long millis = cal.getTimeInMillis();
                            long diff = (millis - lastDelayDetected);
                            float diffSeconds = (float) (diff / 1000.0);
                            //Report Delay only once a week maximum
                            if (diffSeconds >= (604800)) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putLong(StringDecoder.decode(-206903421388945l), Calendar.getInstance().getTimeInMillis());
                                editor.apply();

                                // Tapping the notice opens AdministrationActivity.
                                // FLAG_UPDATE_CURRENT reuses an existing PendingIntent with new
                                // extras.
                                Intent notificationIntent = new Intent(this, AdministrationActivity.class);
                                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


                                String channelId = StringDecoder.decode(-207015090538641l);


                                NotificationManager manager = (NotificationManager) getSystemService(StringDecoder.decode(-207075220080785l));
                                Notification notification = new NotificationCompat.Builder(this, channelId)
                                        .setContentTitle(getResources().getString(R.string.delayDetectedTitle) + StringDecoder.decode(-207131054655633l))
                                        .setContentText(getResources().getString(R.string.delayDetectedText))
                                        .setSmallIcon(R.drawable.notification_icon).setContentIntent(pendingIntent).build();
                                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                // Channels exist from API 26 onward. Creating a channel whose id
                                // already exists does not create a second one.
                                if (deviceAPI >= Build.VERSION_CODES.O) {
                                    CharSequence name = StringDecoder.decode(-207161119426705l);
                                    String description = StringDecoder.decode(-207195479165073l);
                                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                                    NotificationChannel channel = new NotificationChannel(channelId, name, importance);
                                    channel.setDescription(description);
                                    // Register the channel with the system; you can't change the importance
                                    // or other notification behaviors after this
                                    manager.createNotificationChannel(channel);
                                }
                                // Cancelling before notifying replaces any earlier delay notice
                                // under id 3.
                                manager.cancel(3);
                                manager.notify(3, notification);
                            }
                        }

                        String amIConsumerString = StringDecoder.decode(-207388752693393l);
                        Log.i(amIConsumerString, StringDecoder.decode(-207453177202833l) + AppStatus.providerAgentActive + StringDecoder.decode(-207551961450641l) + AppStatus.consumerAgentActive + StringDecoder.decode(-207655040665745l) + AppStatus.androidAutoActive + StringDecoder.decode(-207745234978961l) + omniMode + StringDecoder.decode(-207822544390289l) + AppStatus.readyForStart + StringDecoder.decode(-207891263867025l) + notificationQuotaAccepted);
                        // When no link is active yet, no start message is sent. If sending is
                        // enabled, androidAutoActive is set and the activation counter in prefs is
                        // incremented, for example from 4 to 5.
                        if (!AppStatus.providerAgentActive && !AppStatus.consumerAgentActive && !AppStatus.androidAutoActive && omniMode && AppStatus.readyForStart) {
                            if (!AppStatus.androidAutoActive) {


                                if (!AppStatus.androidAutoActive && AdministrationActivity.sendEnabled) {
                                    AppStatus.androidAutoActive = true;
                                    long activationCount = prefs.getLong(StringDecoder.decode(-208002933016721l), 0l);
                                    ++activationCount;
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putLong(StringDecoder.decode(-208058767591569l), activationCount);
                                    editor.apply();
                                    Log.i(StringDecoder.decode(-208114602166417l), StringDecoder.decode(-208170436741265l) + activationCount);
                                }

                            }

                            if (consumerService != null) {
                                // Runs whenever the outer condition holds, whether or not the flag
                                // was set above.
                                consumerService.checkConnectionTimeout();
                            }
                        }
                        else if (notificationQuotaAccepted && omniMode && AppStatus.readyForStart) {
                            Log.e(StringDecoder.decode(-208174731708561l), StringDecoder.decode(-208226271316113l));
                            // The previous start time is saved before being overwritten, so the
                            // gap to the last start can be measured below.
                            long previousStart = AppStatus.navStartTime;
                            AppStatus.navStartTime = Calendar.getInstance().getTimeInMillis();
                            String showMessage = StringDecoder.decode(-208325055563921l);
                            HashMap<String, String> messageSet = new HashMap<>();
                            messageSet.put(StringDecoder.decode(-208398070007953l), showMessage);
                            messageSet.put(StringDecoder.decode(-208458199550097l), StringDecoder.decode(-208492559288465l));

                            if (AdministrationActivity.sendEnabled) {
                                AppStatus.androidAutoActive = true;
                            }

                            // The consumer takes precedence. When both flags are set, only the
                            // consumer agent gets the message.
                            if (AppStatus.consumerAgentActive) {
                                if (consumerService != null) {
                                    consumerService.sendMessage(messageSet, null);
                                } else {
                                    Log.i(StringDecoder.decode(-208496854255761l), StringDecoder.decode(-208574163667089l));
                                }
                            } else if (AppStatus.providerAgentActive) {
                                if (providerService != null) {
                                    providerService.sendMessage(messageSet, null);
                                } else {
                                    Log.i(StringDecoder.decode(-208664357980305l), StringDecoder.decode(-208741667391633l));
                                }
                            }
                            if (AppStatus.consumerAgentActive || AppStatus.providerAgentActive || AppStatus.androidAutoActive) {
                                try {
                                    Calendar cal = Calendar.getInstance();
                                    long millis = cal.getTimeInMillis();
                                    // Falls back to the default preferences if the static field is
                                    // null, so the counter can still be written.
                                    SharedPreferences thisPrefs = (prefs != null) ? prefs : PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                                    SharedPreferences.Editor editor = thisPrefs.edit();
                                    float secondsSinceStart = (float) ((millis - previousStart) / 1000.0);
                                    // The counter only increases when at least 5 s have passed
                                    // since the previous start. For example, 6.2 s counts and 1.0
                                    // s does not.
                                    if (secondsSinceStart >= 5) {
                                        long startCount = thisPrefs.getLong(StringDecoder.decode(-208831861704849l), 0l);
                                        ++startCount;
                                        editor.putLong(StringDecoder.decode(-208887696279697l), startCount);
                                        editor.apply();
                                        Log.i(StringDecoder.decode(-208943530854545l), StringDecoder.decode(-208999365429393l) + startCount);
                                    }
                                } catch (Exception e) {
                                    Log.i(StringDecoder.decode(-209003660396689l), e.toString());
                                }
                            }


                            // Two analytics events: the source package and the stored version
                            // string. A null analytics field throws and is caught below, skipping
                            // both events.
                            try {

                                Bundle params = new Bundle();
                                params.putString(StringDecoder.decode(-209029430200465l), sbn.getPackageName());
                                analytics.logEvent(StringDecoder.decode(-209063789938833l), params);
                                if (tracker != null) {
                                    tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory(StringDecoder.decode(-209098149677201l))
                                            .setAction(sbn.getPackageName())
                                            .build());
                                }

                                String versionCode = prefs.getString(StringDecoder.decode(-209132509415569l), StringDecoder.decode(-209158279219345l));

                                Bundle params2 = new Bundle();
                                params2.putString(StringDecoder.decode(-209188343990417l), versionCode);
                                analytics.logEvent(StringDecoder.decode(-209214113794193l), params2);
                                if (tracker != null) {
                                    tracker.send(new HitBuilders.EventBuilder()
                                            .setCategory(StringDecoder.decode(-209239883597969l))
                                            .setAction(StringDecoder.decode(-209265653401745l) + versionCode)
                                            .build());

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }

                        // Runs for every notification that passes the post-time test, including
                        // one that just sent a start message, provided a link is active and alerts
                        // are enabled.
                        if ((AppStatus.consumerAgentActive || AppStatus.providerAgentActive || AppStatus.androidAutoActive) && WatchSettings.alertsEnabled) {
                            AppStatus.sendUpdate(getBaseContext(), sbn, StringDecoder.decode(-209295718172817l), true);
                        }
                    } else {

                    }


                    // This block runs for each handled notification, even when the post-time test
                    // failed. Notification id 1 is cancelled only while the flag stored under the
                    // first key is false. The flag is then written as true, so the cancel happens
                    // once until that key is cleared.
                    if (prefs != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        if (!prefs.getBoolean(StringDecoder.decode(-209300013140113l), false)) {
                            try {
                                NotificationManager notificationManager = (NotificationManager) getBaseContext().getSystemService(StringDecoder.decode(-209407387322513l));
                                notificationManager.cancel(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        editor.putBoolean(StringDecoder.decode(-209463221897361l), true);
                        editor.apply();
                    }

                }

            }
        } catch (Exception e) {
            // Catching OutOfMemoryError as well keeps a failure from propagating out of
            // onNotificationPosted and processActiveNotifications.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the shared pendingKeys collection that handleNotification,
     * processActiveNotifications and onNotificationRemoved test against. If prefs is still null,
     * the read throws before clear() runs, and the list stays as it was.
     */
    public void updateWatchedPackages() {
        try {
            // Both lists hold the same keys, except that contentViewApp is watched only when this
            // preference is true. The list is cleared first, so a key that is switched off
            // disappears right away.
            if (prefs.getBoolean(StringDecoder.decode(-212336555018385l), false)) {
                NotificationKeys.pendingKeys.clear();
                NotificationKeys.pendingKeys.add(NotificationKeys.largeIconApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.largeIconAltApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.largeIconOtherApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.contentViewApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.titleTextAltApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.splitTitleApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.splitTextApp);

                NotificationKeys.pendingKeys.add(NotificationKeys.barTextApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.barTextAltApp);
            } else {
                NotificationKeys.pendingKeys.clear();
                NotificationKeys.pendingKeys.add(NotificationKeys.largeIconApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.largeIconAltApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.largeIconOtherApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.titleTextAltApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.splitTitleApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.splitTextApp);

                NotificationKeys.pendingKeys.add(NotificationKeys.barTextApp);
                NotificationKeys.pendingKeys.add(NotificationKeys.barTextAltApp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates and registers the receiver once; later calls return the same object. onDestroy
     * unregisters it, which needs the non-null check there because it may never have been created.
     */
    protected BroadcastReceiver ensureReceiver() {
        if (this.receiver == null) {
            this.receiver= new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null notification here asks for a general update rather than one tied to a
                    // specific notification.
                    AppStatus.sendUpdate(getBaseContext(), null, StringDecoder.decode(-198107328366737l), true);
                }
            };
            IntentFilter filter= new IntentFilter(StringDecoder.decode(-202148892592273l));
            registerReceiver(receiver, filter);
        }
        return(this.receiver);
    }



    /**
     * Returns the platform's listener binder unchanged. One second later it rescans the active
     * notifications on this thread's Looper, so notifications already showing are processed
     * without waiting for a new post.
     */
    @Override
    public IBinder onBind(Intent intent) {
        IBinder binder = super.onBind(intent);
        Log.i(tag, StringDecoder.decode(-202715828275345l));
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.i(tag, StringDecoder.decode(-198678559017105l));
                try {
                    processActiveNotifications(true, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

        return binder;
    }

    /**
     * Setup order matters. prefs must be assigned before updateWatchedPackages, speechSynthesizer
     * before localeReceiver, locationListener before any notification is handled, googleAnalytics
     * before createTracker, and apiClient before requestNodes.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        android.util.Log.i(tag, StringDecoder.decode(-201165345081489l));
        instance = this;
        try {
            FirebaseCrashlytics.getInstance().sendUnsentReports();
        }catch(Exception e) {
            e.printStackTrace();
        }
        rebindListener(getApplicationContext());

        // Assigned before the preference listener is registered and before the first notification
        // can reach handleNotification.
        prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        try {
            // The defaults 360, 360, 1 and 410 apply when a key is absent. A stored value of
            // another type throws, and the values read before that one stay assigned.
            WatchSettings.screenHeight = prefs.getInt(StringDecoder.decode(-201208294754449l), 360);
            WatchSettings.screenWidth = prefs.getInt(StringDecoder.decode(-201332848806033l), 360);
            WatchSettings.layoutMode = prefs.getInt(StringDecoder.decode(-201453107890321l), 1);
            WatchSettings.appVersion = prefs.getInt(StringDecoder.decode(-201581956909201l), 410);
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-201680741157009l), e.toString());
        }
        updateWatchedPackages();

        /** Samsung Accessory Implementation **/
        try {
            if(consumerService == null) {
                consumerService = ConsumerServiceNew.getInstance();
            }
            // requestAgent is called even when getInstance already returned an agent, so the
            // callback may overwrite the field with the delivered agent.
            SAAgentV2.requestAgent(getApplicationContext(), ConsumerServiceNew.class.getName(), consumerCallback);


            if(providerService == null) {
                providerService = ProviderServiceNew.getInstance();
            }
            SAAgentV2.requestAgent(getApplicationContext(), ProviderServiceNew.class.getName(), providerCallback);
        } catch(Exception e) {
            e.printStackTrace();
        }


        speechSynthesizer = new SpeechSynthesizer();
        speechSynthesizer.initTts(this.getBaseContext());

        try {
            registerReceiver(localeReceiver, new IntentFilter(StringDecoder.decode(-201706510960785l)));
        }catch(Exception e) {
            e.printStackTrace();
        }

        locationListener = new SpeedTracker();
        locationListener.context = getApplicationContext();

        // When the package checked here is installed, sending is enabled from startup, without
        // waiting for a wearable node.
        if(AdministrationActivity.isPackageInstalled(StringDecoder.decode(-201865424750737l), getApplicationContext())) {
            AdministrationActivity.sendEnabled = true;
        }

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Collection<String> awareNodes = getConnectedNodeNames();
                }
            }).start();
        }catch(Exception e) {
            e.printStackTrace();
        }


        // FIREBASE
        try {
            analytics =  FirebaseAnalytics.getInstance(this);
            com.google.firebase.FirebaseApp.initializeApp(this);
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // fetch(long) below passes its own minimum interval of 604,800 seconds. For that call
            // this takes the place of the 3600-second setting.
            FirebaseRemoteConfigSettings remoteSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
            remoteConfig.setConfigSettingsAsync(remoteSettings);

            final int cacheExpiration  = 7 * 24 * 60 * 60; // 1 week in seconds.
            com.google.android.gms.tasks.Task<Void> taskRemoteConfig =remoteConfig.fetch(cacheExpiration);
            taskRemoteConfig.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@androidx.annotation.NonNull com.google.android.gms.tasks.Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.i(StringDecoder.decode(-196840313014417l), StringDecoder.decode(-196900442556561l));
                        remoteConfig.activate();
                        String currentLanguage = java.util.Locale.getDefault().getLanguage();
                        // The remote long is cast to int; values outside the int range wrap.
                        threshold = (int) remoteConfig.getLong(StringDecoder.decode(-196969162033297l));
                        Log.i(StringDecoder.decode(-197063651313809l), StringDecoder.decode(-197166730528913l)+threshold);
                        delayHours = remoteConfig.getDouble(StringDecoder.decode(-197265514776721l));
                        // A missing key reads as 0.0, so it becomes 1 hour here. For example, a
                        // remote 0 gives delayHours = 1.
                        if(delayHours <= 0.00) {
                            delayHours = 1;
                        }
                        currentLanguage =  Locale.getDefault().getLanguage();
                        String countries = remoteConfig.getString(StringDecoder.decode(-197325644318865l));
                        long lastOptimizationTime = remoteConfig.getLong(StringDecoder.decode(-197420133599377l));
                        Log.i(StringDecoder.decode(-197536097716369l), StringDecoder.decode(-197596227258513l)+countries+StringDecoder.decode(-197695011506321l)+lastOptimizationTime);
                        // A plain substring test: the current language code matching anywhere in
                        // the remote string sets pending.
                        if(countries.contains(currentLanguage)) {
                            AdministrationActivity.pending = true;
                        }
                        Log.i(StringDecoder.decode(-197823860525201l), StringDecoder.decode(-197926939740305l)+delayHours);
                    } else {
                        Log.i(StringDecoder.decode(-197991364249745l), StringDecoder.decode(-198051493791889l));
                    }
                }
            });
        }catch(Exception e) {
            e.printStackTrace();
        }

        // Google Analytics
        try {
            googleAnalytics = GoogleAnalytics.getInstance(this);
        }catch(Exception e) {
            e.printStackTrace();
        }

        try {
            // googleAnalytics was just assigned; if it failed, createTracker throws and this catch
            // keeps onCreate going.
            tracker = createTracker();

        } catch(Exception e) {
            e.printStackTrace();
        }

        // Starts the daily alarm chain that onStartCommand keeps going.
        scheduleDailyAlarm();

        ThemePalettes.initPalettes();

        // First run: when this key is absent, a default style and the unit preference are applied
        // once.
        if(!prefs.contains(StringDecoder.decode(-202002863704209l))) {
            StyleActivity.applyStyle(StringDecoder.decode(-202028633507985l), getApplicationContext(), true, (-1));
            SpeedTracker.initUnitPreference(getApplicationContext());
        }

        // apiClient must exist before requestNodes' thread checks it.
        buildApiClient(this);
        requestNodes(this.getApplicationContext());

        // Forwards capability changes to onNodesResult. The same listener object is removed in
        // onDestroy.
        capabilityListener = new CapabilityClient.OnCapabilityChangedListener() {
            @Override
            public void onCapabilityChanged(CapabilityInfo result) {
                NLService.this.onNodesResult(result);
            }
        };
        // The capability name here matches the one used for removal in onDestroy, so the listener
        // is detached.
        Wearable.getCapabilityClient(this).addListener(capabilityListener, StringDecoder.decode(-202058698279057l));

        ensureReceiver();

    }

    /**
     * Releases what onCreate set up. Each group sits in its own try so that one failure, such as
     * unregisterReceiver throwing for a receiver that is not registered, does not skip the rest.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, StringDecoder.decode(-202668583635089l));
        try {
            unregisterReceiver(localeReceiver);
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            if (receiver != null) {
                unregisterReceiver(receiver);
            }
            Wearable.getCapabilityClient(this).removeListener(capabilityListener, StringDecoder.decode(-202058698279057l));
            PreferenceManager.getDefaultSharedPreferences(getBaseContext()).unregisterOnSharedPreferenceChangeListener(prefsListener);
        } catch(Exception e) {
            e.printStackTrace();
        }
        speechSynthesizer.finalize();

        try {
            if (providerService != null){
                providerService.releaseAgent();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            // A disconnect happens only when agentActive is set, while releaseAgent runs whenever
            // an agent reference exists.
            if (agentActive) {
                if (consumerService != null) {
                    consumerService.disconnect();
                }
            }

            if (consumerService != null) {
                consumerService.releaseAgent();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        android.util.Log.d(tag, StringDecoder.decode(-210932100712593l));
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String LOG_TAG = StringDecoder.decode(-202784547752081l);

        try {
            handleNotification(sbn);

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        String LOG_TAG = StringDecoder.decode(-202788842719377l);

        try {
            if (sbn.getPackageName() != null && NotificationKeys.pendingKeys.contains(sbn.getPackageName())) {
                Log.i(LOG_TAG, sbn.getPackageName());
                boolean allowDeactivation = true;

                processActiveNotifications(true, allowDeactivation);

                // After a session ends, the four announcement flags of NavNotificationParser are
                // cleared for the next session.
                if (!AppStatus.active) {
                    NavNotificationParser.nearAnnounced = false;
                    NavNotificationParser.midAnnounced = false;
                    NavNotificationParser.finalAnnounced = false;
                    NavNotificationParser.earlyAnnounced = false;
                }

                // Runs even when the rescan kept the session active. The start event is sent,
                // androidAutoActive is cleared, and the session is marked ready again.
                if (AppStatus.androidAutoActive) {
                    notificationHelper.sendStartEvent(this);
                    AppStatus.androidAutoActive = false;
                    AppStatus.readyForStart = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    /**
     * Reached by the alarm intents and any other start request. A null intent, as in a sticky
     * restart, skips all work except returning START_STICKY.
     */
    public int onStartCommand (Intent intent, int flags, int startId) {
        Log.d(tag, StringDecoder.decode(-211451791755409l));
        boolean navStart = false;

        if (intent != null ) {


            Calendar c = Calendar.getInstance();
            long idleMillis = c.getTimeInMillis() - AppStatus.lastNotificationTime;
            // Seconds since the last handled notification, for example 5000.0 for 5,000,000 ms.
            float idleSeconds = (float) (idleMillis/1000.0);


            try {
                // Every delivered intent also refreshes the listener binding.
                rebindListener(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // With delayHours = 2.5, the limit here is 2.5 × 60 × 60 = 9000
                // seconds.
                if (!AppStatus.active && idleSeconds > (delayHours * 60 * 60)) {
                    navStart = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This test uses half of delayHours. With 2.5 hours the limit is 4500 s, so an
            // inactive service idle for 5000 s sets navStart, even though the 9000-second test
            // above did not.
            if (!AppStatus.active && idleSeconds > ((delayHours * 0.5) * 60 * 60)) {
                navStart = true;

            }

            // Reschedules the daily alarm, so each delivery pushes the next one a full day ahead.
            scheduleDailyAlarm();

            // A start message goes out only when idle was long enough and some link is active. The
            // consumer takes precedence over the provider, as in handleNotification.
            if (navStart && (AppStatus.consumerAgentActive || AppStatus.providerAgentActive || AppStatus.androidAutoActive)) {

                Log.e(StringDecoder.decode(-211640770316433l), StringDecoder.decode(-211692309923985l) + idleSeconds + StringDecoder.decode(-211808274040977l) + delayHours);
                AppStatus.navStartTime = Calendar.getInstance().getTimeInMillis();
                String showMessage = StringDecoder.decode(-211816863975569l);
                HashMap<String, String> messageSet = new HashMap<>();
                messageSet.put(StringDecoder.decode(-211902763321489l), showMessage);
                messageSet.put(StringDecoder.decode(-211962892863633l), StringDecoder.decode(-211997252602001l));

                if (AppStatus.consumerAgentActive) {
                    if (consumerService != null) {
                        consumerService.sendMessage(messageSet, null);
                    } else {
                        Log.i(StringDecoder.decode(-212001547569297l), StringDecoder.decode(-212078856980625l));
                    }
                } else if (AppStatus.providerAgentActive) {
                    if (providerService != null) {
                        providerService.sendMessage(messageSet, null);
                    } else {
                        Log.i(StringDecoder.decode(-212169051293841l), StringDecoder.decode(-212246360705169l));
                    }
                }

            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return Service.START_STICKY;
    }



    /**
     * Logs the unbind and returns the platform's result unchanged.
     */
    public boolean onUnbind(Intent intent) {
        boolean returnCode = super.onUnbind(intent);
        Log.i(tag, StringDecoder.decode(-202745893046417l));
        return returnCode;
    }

}

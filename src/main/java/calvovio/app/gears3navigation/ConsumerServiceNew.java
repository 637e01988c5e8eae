/*
 * Runs the phone side of a link to a watch accessory over the accessory SDK. It sets up the
 * accessory and file-transfer SDKs, finds peer agents and opens a socket to them. When a
 * connection comes up it resets shared static state in AppStatus, WatchSettings, ConnectionStatus
 * and NavNotificationParser from stored preferences, then sends updates and a status report. Text
 * goes out through the socket and files through SAFileTransfer, and each command received from the
 * watch is applied through WatchSettings and answered. Some methods reach this object through the
 * static instance, so construction must finish before they run, and sending needs the socket and
 * peer that a successful connection response stores.
 */
package calvovio.app.gears3navigation;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import strings.StringDecoder;
import app.audio.AppStatus;
import app.audio.ConnectionStatus;
import app.audio.NavNotificationParser;
import app.audio.NotificationData;
import app.audio.NotificationKeys;
import app.audio.StatusReporter;
import app.audio.WatchSettings;
import licensing.Credentials;
import licensing.Listener;
import licensing.Request;
import licensing.Session;

/**
 * Accessory agent for one peer link; most connection and UI state it touches lives in static
 * fields of other classes rather than in this object.
 */
public class ConsumerServiceNew extends SAAgentV2 {
    private static final String tag = StringDecoder.decode(-75292738537617L);
    /**
     * Passed to the superclass so that the SDK creates ServiceConnection sockets, which is why the
     * socket in a connection response can be cast to that type.
     */
    private static final Class serviceClass = ServiceConnection.class;
    /**
     * Set only on a connection response with result 0 and cleared by disconnect; sendMessage sends
     * nothing while it is null.
     */
    private ServiceConnection serviceSocket = null;
    /**
     * Stored with the socket on connection and cleared when the connection is lost; sendFile needs
     * it to address the transfer.
     */
    private SAPeerAgent peerAgent = null;
    /**
     * Holds the value returned by the last fileTransfer.send call; -1 until a send happens.
     */
    private int lastSendResult = -1;
    /**
     * Assigned just before the licensing request is dispatched, so dispatch delivers to the
     * listener of the current connection.
     */
    private Listener sessionListener;
    /**
     * Assigned in the constructor unless accessory setup hands off to the store and returns early,
     * in which case getInstance returns whatever was stored before.
     */
    public static ConsumerServiceNew instance;
    /**
     * Handler of the thread that builds this agent; onPeerAgentsUpdated posts its work here.
     */
    Handler mainHandler = new Handler();
    /**
     * Remains null when file-transfer SDK setup fails, and sendFile then returns -1 and starts a
     * peer search instead.
     */
    private SAFileTransfer fileTransfer = null;
    private SAFileTransfer.EventListener transferEventListener = null;
    /**
     * Target of the transfer callbacks; every use checks it for null first.
     */
    private ConsumerServiceNew.TransferListener listener = null;
    private Context context;

    /**
     * The superclass receives a decoded agent name, the context and the socket class; the two SDK
     * setups below run in order and can each end construction early.
     */
    public ConsumerServiceNew(Context context) {
        super(StringDecoder.decode(-62403541682321L), context, serviceClass);
        this.context = context;

        try {
            SA accessory = new SA();

            try {
                // Only an SsdkUnsupportedException can lead to the store redirect; any other
                // exception is printed and setup continues.
                accessory.initialize(context);
            } catch (SsdkUnsupportedException e) {
                // handleUnsupported returns false only for type 4, so every other type opens the
                // store page and ends construction with instance left unset.
                boolean openStore = this.handleUnsupported(e);
                if (openStore) {
                    Intent intent = new Intent(StringDecoder.decode(-62485146060945L), Uri.parse(StringDecoder.decode(-62601110177937L)));
                    // The agent's context is not an activity, so the store page needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached when accessory setup succeeds or fails with an exception other than
            // SsdkUnsupportedException.
            instance = this;
        } catch (Exception e) {
            e.printStackTrace();
        }

        SAft fileTransferSdk = new SAft();

        try {
            // Any failure here returns at once, so no transfer listener or SAFileTransfer is
            // created and fileTransfer stays null.
            fileTransferSdk.initialize(context);
        } catch (SsdkUnsupportedException e) {
            if (e.getType() == 1) {
                Log.i(StringDecoder.decode(-62893167954065L), StringDecoder.decode(-62974772332689L));
            } else if (e.getType() == 2) {
                Log.i(StringDecoder.decode(-63146571024529L), StringDecoder.decode(-63228175403153L));
            } else {
                Log.i(StringDecoder.decode(-63408564029585L), StringDecoder.decode(-63490168408209L));
            }

            e.printStackTrace();
            return;
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-63610427492497L), StringDecoder.decode(-63692031871121L));
            e.printStackTrace();
            return;
        }

        // Bridges SDK transfer events to the optional TransferListener.
        this.transferEventListener = new SAFileTransfer.EventListener() {
            @Override
            public void onCancelAllCompleted(int errorCode) {
                try {
                    if (errorCode == 0) {
                        if (ConsumerServiceNew.this.listener != null) {
                            ConsumerServiceNew.this.listener.onCancelCompleted();
                        }
                    } else if (errorCode == 13) {
                        Log.i(StringDecoder.decode(-59375589738641L), StringDecoder.decode(-59457194117265L));
                    } else if (errorCode == 12) {
                        Log.i(StringDecoder.decode(-59680532416657L), StringDecoder.decode(-59762136795281L));
                    }

                    Log.e(StringDecoder.decode(-59951115356305L), StringDecoder.decode(-60032719734929L) + errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onProgressChanged(int transactionId, int progress) {
                Log.d(StringDecoder.decode(-58490826475665L), StringDecoder.decode(-58572430854289L) + progress + StringDecoder.decode(-58662625167505L) + transactionId);
                if (ConsumerServiceNew.this.listener != null) {
                    ConsumerServiceNew.this.listener.onProgress(progress);
                }

            }

            @Override
            public void onTransferCompleted(int transactionId, String fileName, int errorCode) {
                Log.d(StringDecoder.decode(-58748524513425L), StringDecoder.decode(-58830128892049L) + transactionId + StringDecoder.decode(-58958977910929L) + fileName + StringDecoder.decode(-59019107453073L) + errorCode);

                try {
                    if (errorCode == 0) {
                        Log.d(StringDecoder.decode(-59062057126033L), StringDecoder.decode(-59143661504657L));
                        if (ConsumerServiceNew.this.listener != null) {
                            ConsumerServiceNew.this.listener.onTransferSucceeded();
                        }
                    } else {
                        Log.d(StringDecoder.decode(-59229560850577L), StringDecoder.decode(-59311165229201L));
                        if (ConsumerServiceNew.this.listener != null) {
                            ConsumerServiceNew.this.listener.onTransferFailed();
                        }
                    }

                    // the sent file is only a temporary copy
                    if (fileName != null) {
                        new File(fileName).delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Incoming transfer requests from the peer are ignored, so the agent only sends files.
            @Override
            public void onTransferRequested(int transactionId, String fileName) {
            }
        };

        try {
            // Binds the transfer object to this agent; if the constructor throws, fileTransfer
            // stays null with the same effect as failed SDK setup.
            this.fileTransfer = new SAFileTransfer(this, this.transferEventListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null request is skipped; an exception thrown while delivering is logged and printed, not
     * rethrown.
     */
    private void dispatch(Request request) {
        if (request != null) {
            try {
                request.deliver(this.sessionListener);
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-75103759976593L), StringDecoder.decode(-75138119714961L));
                e.printStackTrace();
            }
        }

    }

    /**
     * May return null or an older object, since the constructor can return before assigning
     * instance.
     */
    public static ConsumerServiceNew getInstance() {
        return instance;
    }

    /**
     * Returns whether the caller should open the store page. Types 0 and 1 return true with no
     * log, types 2 and 3 log and return true, type 4 logs and returns false, and any other type
     * returns true.
     */
    private boolean handleUnsupported(SsdkUnsupportedException exception) {
        exception.printStackTrace();
        int type = exception.getType();
        if (type != 0 && type != 1) {
            if (type == 2) {
                Log.e(StringDecoder.decode(-72032858359953L), StringDecoder.decode(-72114462738577L));
            } else if (type == 3) {
                Log.e(StringDecoder.decode(-72402225547409L), StringDecoder.decode(-72483829926033L));
            } else if (type == 4) {
                Log.e(StringDecoder.decode(-72767297767569L), StringDecoder.decode(-72848902146193L));
                return false;
            }
        }

        return true;
    }

    public static void showAdministrationIfExpired() {
        // For example, an install time 8 days back gives 691200 seconds, which passes the check
        // below, while 6 days gives 518400 and nothing happens.
        float elapsedSeconds = (Calendar.getInstance().getTimeInMillis() - AppStatus.installTime) / 1000L;
        // more than a week since installation
        if (elapsedSeconds > 604800.0F && !AdministrationActivity.introDone) {
            try {
                // The pending flag is set before either branch, so it stays set even when the
                // launch or dialog below fails.
                AdministrationActivity.updateCompanionPending = true;
                // When the activity is not in the foreground a new one is started; otherwise the
                // dialog is shown on the running instance.
                if (!AdministrationActivity.resumed) {
                    Log.i(StringDecoder.decode(-74038608087185L), StringDecoder.decode(-74115917498513L) + elapsedSeconds);
                    // Records when the prompt was last shown.
                    AppStatus.lastPromptTime = Calendar.getInstance().getTimeInMillis();
                    Intent intent = new Intent(getInstance().context, AdministrationActivity.class);
                    // Android requires a new task when an activity is
                    // started from a non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(StringDecoder.decode(-74287716190353L), StringDecoder.decode(-74304896059537L));

                    try {
                        getInstance().context.startActivity(intent);
                    } catch (Exception e) {
                        Log.i(StringDecoder.decode(-74313485994129L), StringDecoder.decode(-74347845732497L));
                    }
                } else {
                    Log.i(StringDecoder.decode(-74502464555153L), StringDecoder.decode(-74579773966481L));

                    try {
                        AdministrationActivity.instance.showUpdateCompanionDialog();
                    } catch (Exception e) {
                        Log.i(StringDecoder.decode(-74725802854545L), StringDecoder.decode(-74760162592913L));
                    }
                }
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-74914781415569L), StringDecoder.decode(-74949141153937L));
            }

        }
    }

    /**
     * Watchdog meant to be called repeatedly. A reconnect is due when more than 15 s have passed
     * since the last reconnect; otherwise a peer search runs when more than 10 s have passed since
     * the previous call.
     */
    public void checkConnectionTimeout() {
        try {
            // Seeds the reconnect clock on the first call, so the first check measures about 0 s
            // and does not reconnect.
            if (AppStatus.lastReconnectTime == 0L) {
                AppStatus.lastReconnectTime = Calendar.getInstance().getTimeInMillis();
            }

            float sinceReconnect = (float)((Calendar.getInstance().getTimeInMillis() - AppStatus.lastReconnectTime) / 1000.0);
            float sinceCheck = (float)((Calendar.getInstance().getTimeInMillis() - WatchSettings.lastCheckTime) / 1000.0);
            Log.e(StringDecoder.decode(-73222564300945L), StringDecoder.decode(-73304168679569L) + sinceReconnect + StringDecoder.decode(-73368593189009L) + sinceCheck);
            // Every call resets the check clock, so with calls 5 s apart the peer-search branch is
            // never taken, while the reconnect fires on the call at 20 s, the first one past 15 s.
            WatchSettings.lastCheckTime = Calendar.getInstance().getTimeInMillis();

            NLService service;
            if (sinceReconnect > 15.0D) {
                // The clock is reset before the release, so a failed reconnect is not tried again
                // for another 15 s.
                AppStatus.lastReconnectTime = Calendar.getInstance().getTimeInMillis();
                service = NLService.getInstance();
                if (service != null) {
                    if (NLService.consumerService != null) {
                        Log.i(StringDecoder.decode(-73377183123601L), StringDecoder.decode(-73437312665745L));
                        // The old agent held by NLService is released first, then a fresh agent of
                        // this class is requested, with the result going to the service's
                        // callback.
                        NLService.consumerService.releaseAgent();
                        SAAgentV2.requestAgent(this.getApplicationContext(), ConsumerServiceNew.class.getName(), service.consumerCallback);
                    } else {
                        Log.i(StringDecoder.decode(-73523212011665L), StringDecoder.decode(-73583341553809L));
                    }
                } else {
                    Log.i(StringDecoder.decode(-73733665409169L), StringDecoder.decode(-73793794951313L));
                }
            } else if (sinceCheck > 10.0D) {
                Log.i(StringDecoder.decode(-73914054035601L), StringDecoder.decode(-73995658414225L));
                this.searchPeers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onError(SAPeerAgent agent, String message, int errorCode) {
        Log.i(StringDecoder.decode(-70576864446609L), StringDecoder.decode(-70658468825233L) + errorCode);
        super.onError(agent, message, errorCode);
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        // Uses the service's preferences when present and falls back to the default preferences of
        // this agent's context.
        SharedPreferences preferences = NLService.prefs;
        if (preferences == null) {
            preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        }

        // Result 0 with a non-null array: a connection is requested to every peer found, and the
        // outcome arrives in onServiceConnectionResponse.
        if (result == 0 && peerAgents != null) {
            Log.i(StringDecoder.decode(-63799406053521L), StringDecoder.decode(-63881010432145L));

            for (SAPeerAgent agent : peerAgents) {
                this.requestServiceConnection(agent);
            }

            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(StringDecoder.decode(-64018449385617L), true);
                editor.apply();
            }

            try {
                // Runs only when the intro flow is marked done, the intro screen is not in the
                // foreground and more than 10 s have passed since the red-screen deadline.
                if (AdministrationActivity.introDone && !AdministrationActivity.intro.isIntroResumed() && (float)((Calendar.getInstance().getTimeInMillis() - AdministrationActivity.redScreenDeadline) / 1000.0) > 10.0F) {
                    Log.i(StringDecoder.decode(-64078578927761L), StringDecoder.decode(-64160183306385L));
                    Intent intent;
                    if (preferences != null) {
                        AdministrationActivity.active = true;
                    }

                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent introIntent = new Intent(ConsumerServiceNew.this.getApplicationContext(), Intro.class);
                            Log.e(StringDecoder.decode(-60178748622993L), StringDecoder.decode(-60221698295953L));
                            introIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            introIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            AdministrationActivity.instance.startActivity(introIntent);
                        }
                    }, 100L);
                    AdministrationActivity activity = AdministrationActivity.instance;
                    // largeIconApp is used here as a package name, both for the install check and in
                    // the URI.
                    if (AdministrationActivity.isPackageInstalled(NotificationKeys.largeIconApp, this.getApplicationContext())) {
                        intent = new Intent(StringDecoder.decode(-64293327292561L), Uri.parse(StringDecoder.decode(-64409291409553L)));
                    } else {
                        try {
                            intent = new Intent(StringDecoder.decode(-64490895788177L), Uri.parse(StringDecoder.decode(-64606859905169L) + NotificationKeys.largeIconApp));
                        } catch (ActivityNotFoundException e) {
                            intent = new Intent(StringDecoder.decode(-64697054218385L), Uri.parse(StringDecoder.decode(-64813018335377L) + NotificationKeys.largeIconApp));
                        }
                    }

                    // The intro is finished and its state reset, and the red-screen check is
                    // scheduled again unless one is already running.
                    AdministrationActivity.intro.finish();
                    AdministrationActivity.introDone = false;
                    AdministrationActivity.startTime = Calendar.getInstance().getTimeInMillis();
                    if (!AdministrationActivity.startupCheckRunning) {
                        AdministrationActivity.instance.scheduleRedScreenCheck();
                    }

                    int sdkVersion = Build.VERSION.SDK_INT;
                    // Android 12 and later require the mutability flag.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    String channelId = StringDecoder.decode(-65014881798289L);
                    // The system service is looked up by a decoded name and cast to
                    // NotificationManager.
                    NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(StringDecoder.decode(-65075011340433L));
                    Notification notification = (new NotificationCompat.Builder(this.context, channelId)).setContentTitle(this.context.getResources().getString(R.string.watchAppNotiTitle) + StringDecoder.decode(-65130845915281L)).setContentText(this.context.getResources().getString(R.string.watchAppNotiText)).setSmallIcon(R.drawable.notification_icon).setContentIntent(pendingIntent).build();
                    // Tapping the notification dismisses it.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    // From Android O a notification needs an existing channel, so the channel is
                    // created before notify; on older versions the channel id is ignored.
                    if (sdkVersion >= Build.VERSION_CODES.O) {
                        CharSequence channelName = StringDecoder.decode(-65152320751761L);
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setDescription(StringDecoder.decode(-65186680490129L));
                        notificationManager.createNotificationChannel(channel);
                    }

                    // Cancelling and then posting with id 1 replaces any earlier notification from
                    // this path.
                    notificationManager.cancel(1);
                    notificationManager.notify(1, notification);
                    AdministrationActivity.introDone = false;
                }
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-65221040228497L), e.toString());
            }
        } else if (result == 1793) {
            Log.i(StringDecoder.decode(-65246810032273L), StringDecoder.decode(-65328414410897L));
            Log.i(StringDecoder.decode(-65521687939217L), StringDecoder.decode(-65603292317841L));
        } else if (result == 1794) {
            Log.i(StringDecoder.decode(-65659126892689L), StringDecoder.decode(-65740731271313L));
            Log.i(StringDecoder.decode(-65921119897745L), StringDecoder.decode(-66002724276369L));
            boolean firstMissing = preferences.getBoolean(StringDecoder.decode(-66058558851217L), true);
            long storedValue = preferences.getLong(StringDecoder.decode(-66217472641169L), 0L);
            // A true boolean (the default when absent) together with a long of 0 (also the
            // default) runs the expiry prompt and then writes false under a decoded key.
            if (firstMissing && storedValue == 0L) {
                showAdministrationIfExpired();
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(StringDecoder.decode(-66273307216017L), false);
                editor.apply();
            }
        } else {
            Log.i(StringDecoder.decode(-66333436758161L), StringDecoder.decode(-66415041136785L));
        }

    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        // The work is posted to mainHandler, so it runs on the thread that built this agent; peer
        // updates are only logged.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (peerAgents != null) {
                    if (result == 1) {
                        Log.i(StringDecoder.decode(-60268942936209L), StringDecoder.decode(-60350547314833L));
                    } else {
                        Log.i(StringDecoder.decode(-60440741628049L), StringDecoder.decode(-60522346006673L));
                    }
                }

            }
        });
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent agent) {
        if (agent != null) {
            // Every incoming request with a non-null agent is accepted, with no check on the peer.
            this.acceptServiceConnectionRequest(agent);
            Log.i(StringDecoder.decode(-66535300221073L), StringDecoder.decode(-66616904599697L));
        }

    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent agent, SASocket socket, int result) {
        Log.i(StringDecoder.decode(-66741458651281L), StringDecoder.decode(-66823063029905L));
        // Results 0 and 1029 are both handled as a live connection; any other result is only
        // logged, with its own message for 1040.
        if (result != 0 && result != 1029) {
            if (result == 1029) {
                Log.e(StringDecoder.decode(-70022813665425L), StringDecoder.decode(-70104418044049L));
            } else if (result == 1040) {
                Log.e(StringDecoder.decode(-70211792226449L), StringDecoder.decode(-70293396605073L));
            } else {
                Log.e(StringDecoder.decode(-70417950656657L), StringDecoder.decode(-70499555035281L));
            }
        } else {
            if (result == 0) {
                // Socket and peer are stored only for result 0, so a 1029 response resets shared
                // state below but keeps the earlier socket.
                this.serviceSocket = (ServiceConnection)socket;
                this.peerAgent = agent;
                // The accessory's product id sets the profile key and device code and goes into a
                // Firebase Analytics event.
                if (agent.getAccessory() != null) {
                    if (agent.getAccessory().getProductId() != null) {
                        WatchSettings.profileKey = agent.getAccessory().getProductId();
                    }

                    WatchSettings.applyDeviceCode(this.context, agent.getAccessory().getProductId());
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(-66943322114193L), agent.getAccessory().getProductId());
                    FirebaseAnalytics.getInstance(this.context).logEvent(StringDecoder.decode(-66990566754449L), bundle);
                }
            }

            try {
                SharedPreferences preferences = NLService.prefs;
                if (preferences == null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
                }

                SharedPreferences.Editor editor = preferences.edit();
                // A connection is counted only when at least 5 s have passed since the previous
                // connectedAt, so a reconnect 3 s after the last one does not increase the count.
                // This has to run before connectedAt is overwritten below.
                if ((float)((Calendar.getInstance().getTimeInMillis() - AppStatus.connectedAt) / 1000.0) >= 5.0F) {
                    long connectionCount = preferences.getLong(StringDecoder.decode(-67037811394705L), 0L) + 1L;
                    editor.putLong(StringDecoder.decode(-67093645969553L), connectionCount);
                    editor.apply();
                    Log.i(StringDecoder.decode(-67149480544401L), StringDecoder.decode(-67205315119249L) + connectionCount);
                }
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-67209610086545L), e.toString());
            }

            Log.e(StringDecoder.decode(-67235379890321L), StringDecoder.decode(-67316984268945L) + result);
            // Marks the link as connected and ready and clears the reply and announcement flags,
            // so navigation handling starts fresh for this session.
            AppStatus.connected = true;
            AppStatus.consumerAgentActive = true;
            ConnectionStatus.state = 1;
            WatchSettings.lastCommand = StringDecoder.decode(-67402883614865L);
            WatchSettings.label = StringDecoder.decode(-67437243353233L);
            NavNotificationParser.headAnnounced = false;
            NavNotificationParser.earlyAnnounced = true;
            AppStatus.awaitingReply = false;
            AppStatus.ready = true;
            AppStatus.lastSyncTime = Calendar.getInstance().getTimeInMillis();
            AppStatus.connectedAt = Calendar.getInstance().getTimeInMillis();

            try {
                SharedPreferences preferences = NLService.prefs;
                if (preferences == null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
                }

                // Screen size, layout and app version come from preferences, defaulting to 360 by
                // 360, layout 1 and version 410 when nothing is stored.
                WatchSettings.screenHeight = preferences.getInt(StringDecoder.decode(-67450128255121L), 360);
                WatchSettings.screenWidth = preferences.getInt(StringDecoder.decode(-67574682306705L), 360);
                WatchSettings.layoutMode = preferences.getInt(StringDecoder.decode(-67694941390993L), 1);
                WatchSettings.appVersion = preferences.getInt(StringDecoder.decode(-67823790409873L), 410);
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-67922574657681L), e.toString());
            }

            // A stored height of -1 skips the initial update.
            if (WatchSettings.screenHeight != -1) {
                Log.i(StringDecoder.decode(-67948344461457L), StringDecoder.decode(-68029948840081L));

                try {
                    AppStatus.sendUpdate(this.context, null, StringDecoder.decode(-68115848186001L), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap report = WatchSettings.buildStatusReport(ConsumerServiceNew.this.context);
                    if (report != null) {
                        ConsumerServiceNew.this.sendMessage(report, null);
                    }

                }
            }, 2000L);
            // The notification service is restarted only when it has a live instance, and
            // restartNotificationService limits this further to once a minute.
            if (NLService.getInstance() != null) {
                this.restartNotificationService();
            } else {
                Log.i(StringDecoder.decode(-68150207924369L), StringDecoder.decode(-68180272695441L));
            }

            try {
                // A device value read from Settings.Secure under a decoded name joins the cipher
                // key and package name in the credentials for the licensing request.
                String androidId = Settings.Secure.getString(this.context.getContentResolver(), StringDecoder.decode(-68261877074065L));
                this.sessionListener = new StatusReporter();
                Context context = this.context;
                // The listener is assigned before dispatch because dispatch delivers to the field
                // as it stands at that moment.
                Request request = new Request(context, new Session(context, new Credentials(StatusReporter.cipherKey, this.context.getPackageName(), androidId)), StringDecoder.decode(-68309121714321L));
                this.dispatch(request);
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-69997043861649L), e.toString());
            }
        }

    }

    /**
     * Shared state is reset before the socket is closed, and the field is cleared so that later
     * sendMessage calls report no socket.
     */
    public void disconnect() {
        Log.e(StringDecoder.decode(-71732210649233L), StringDecoder.decode(-71813815027857L));

        try {
            this.resetConnection();
            if (this.serviceSocket != null) {
                this.serviceSocket.close();
                this.serviceSocket = null;
            }
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-71882534504593L), StringDecoder.decode(-71985613719697L));
            e.printStackTrace();
        }

    }

    public void searchPeers() {
        // Asynchronous: the answer comes back in onFindPeerAgentsResponse.
        this.findPeerAgents();
    }

    public void resetConnection() {
        AppStatus.ready = false;
        AppStatus.consumerAgentActive = false;
        ConnectionStatus.state = 0;
        // resendPending is cleared only when sending is enabled, the last loss reason recorded in
        // pendingId was 513, and the session lasted at least 5 s.
        if (AppStatus.enabled && WatchSettings.pendingId == 513 && (float)((Calendar.getInstance().getTimeInMillis() - AppStatus.connectedAt) / 1000.0) >= 5.0F) {
            AppStatus.resendPending = false;
        }

        WatchSettings.cancelTimer();
    }

    public void restartNotificationService() {
        // Rate-limited to once per 60 s: a second call 30 s after the first does nothing.
        if ((float)((Calendar.getInstance().getTimeInMillis() - AppStatus.lastServiceRestart) / 1000.0) >= 60.0F) {
            AppStatus.lastServiceRestart = Calendar.getInstance().getTimeInMillis();
            Log.i(StringDecoder.decode(-75185364355217L), StringDecoder.decode(-75232608995473L));
            // The service is stopped and then started with the same intent; a failure in either
            // step is printed and does not stop the other.
            Intent intent = new Intent(this.getApplicationContext(), NLService.class);

            try {
                this.context.stopService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                this.context.startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public boolean sendMessage(HashMap map, NotificationData notification) {
        // The prefix is the leading part of one entry's string, one character shorter than another
        // entry's string: if that second string is "abcd" (length 4), the prefix is the first 3
        // characters. These entries must be non-null strings, or this line throws before anything
        // is sent.
        String prefix = ((String)map.get(StringDecoder.decode(-71079375620241L))).substring(0, ((String)map.get(StringDecoder.decode(-71139505162385L))).length() - 1);
        // An entry longer than 2 characters is rewritten as a decoded lead string plus everything
        // after its first character, so "xyz" keeps "yz"; shorter values are replaced by a decoded
        // constant. The caller's map is changed in place.
        if (((String)map.get(StringDecoder.decode(-71199634704529L))).length() > 2) {
            map.put(StringDecoder.decode(-71233994442897L), StringDecoder.decode(-71268354181265L) + ((String)map.get(StringDecoder.decode(-71276944115857L))).substring(1));
        } else {
            map.put(StringDecoder.decode(-71311303854225L), StringDecoder.decode(-71345663592593L));
        }

        // The outgoing text is the prefix followed by the value of another entry.
        String message = prefix + ((String)map.get(StringDecoder.decode(-71354253527185L))).toString();
        if (this.serviceSocket != null) {
            if (message != null) {
                try {
                    Log.i(StringDecoder.decode(-71388613265553L), StringDecoder.decode(-71470217644177L) + this.getServiceChannelId(0) + StringDecoder.decode(-71530347186321L) + message);
                    // Sent on the channel id at index 0 as bytes in the platform default charset;
                    // true means only that send did not throw.
                    this.serviceSocket.send(this.getServiceChannelId(0), message.getBytes());
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        } else {
            Log.i(StringDecoder.decode(-71547527055505L), StringDecoder.decode(-71629131434129L));
        }

        return false;
    }

    /**
     * Returns the SDK's value from send, or -1 when the file-transfer object or peer is missing or
     * send throws; the missing case also starts a peer search so a later call can succeed.
     */
    public int sendFile(String path) {
        Log.i(StringDecoder.decode(-70697123530897L), StringDecoder.decode(-70778727909521L) + path);

        try {
            if (this.fileTransfer == null || this.peerAgent == null) {
                Log.i(StringDecoder.decode(-70843152418961L), StringDecoder.decode(-70924756797585L));
                this.findPeerAgents();
                return -1;
            } else {
                this.lastSendResult = this.fileTransfer.send(this.peerAgent, path);
                return this.lastSendResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Socket type the SDK builds for each connection; its callbacks update the shared state of the
     * enclosing agent.
     */
    public class ServiceConnection extends SASocket {
        public ServiceConnection() {
            super(ServiceConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String message, int errorCode) {
            Log.i(StringDecoder.decode(-60621130254481L), StringDecoder.decode(-60702734633105L) + errorCode);
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            // The bytes are turned into text with the platform default charset before being
            // applied as a command.
            String received = new String(data);
            Log.e(StringDecoder.decode(-60741389338769L), StringDecoder.decode(-60822993717393L) + received);
            // Any message from the watch counts as its reply, so the waiting flag is cleared and
            // the link marked ready.
            AppStatus.awaitingReply = false;
            AppStatus.ready = true;
            // WatchSettings turns the command into a reply string; active notifications are
            // processed again before that reply is sent back through sendUpdate.
            String reply = WatchSettings.applyCommand(ConsumerServiceNew.this.context, received);
            Log.i(StringDecoder.decode(-60870238357649L), StringDecoder.decode(-60951842736273L) + reply);
            NLService service = NLService.getInstance();
            if (service != null) {
                service.processActiveNotifications(true, true);
            }

            Log.i(StringDecoder.decode(-61063511885969L), StringDecoder.decode(-61145116264593L) + reply);

            try {
                AppStatus.sendUpdate(ConsumerServiceNew.this.context, null, reply, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onServiceConnectionLost(int reason) {
            Log.i(StringDecoder.decode(-61248195479697L), StringDecoder.decode(-61329799858321L) + reason);

            try {
                // An interrupted connection is reported to the transfer listener as a failed
                // transfer.
                if (ConsumerServiceNew.this.fileTransfer != null && ConsumerServiceNew.this.listener != null) {
                    ConsumerServiceNew.this.listener.onTransferFailed();
                }

                ConsumerServiceNew.this.peerAgent = null;
                // The loss reason is stored before disconnect, because resetConnection reads it
                // when deciding whether to clear resendPending.
                WatchSettings.pendingId = reason;
                if (reason == 512) {
                    Log.e(StringDecoder.decode(-62085714102417L), StringDecoder.decode(-62167318481041L));
                } else if (reason == 513) {
                    Log.e(StringDecoder.decode(-61755001620625L), StringDecoder.decode(-61836605999249L));
                } else if (reason == 521) {
                    Log.e(StringDecoder.decode(-61432879073425L), StringDecoder.decode(-61514483452049L));
                }

                // The connecting flags are cleared so the reconnect logic elsewhere sees no
                // attempt in progress.
                AppStatus.connecting = false;
                AppStatus.reconnectPending = false;
                ConsumerServiceNew.this.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Callbacks for file transfers started by sendFile; the SDK's int progress is widened to long.
     */
    public interface TransferListener {
        void onTransferSucceeded();

        void onTransferFailed();

        void onProgress(long progress);

        void onCancelCompleted();
    }
}

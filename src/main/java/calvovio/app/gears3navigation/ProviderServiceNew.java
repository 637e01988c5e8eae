/*
 * Acts as the phone-side Samsung Accessory agent for a watch: it accepts incoming service
 * connections, keeps the resulting socket and peer, and relays traffic both ways. Text from the
 * watch arrives on the ServiceConnection socket and is applied through WatchSettings; the reply
 * goes back via AppStatus.sendUpdate. Outgoing map packets are flattened to one string in
 * sendMessage, and files go through SAFileTransfer in sendFile. Connection success and loss set
 * many static flags in AppStatus, ConnectionStatus and WatchSettings that other classes read. The
 * constructor publishes this object through the static instance field only when SDK setup gets far
 * enough.
 */
package calvovio.app.gears3navigation;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAAuthenticationToken;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAFileTransfer;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;

import app.audio.AppStatus;
import app.audio.ConnectionStatus;
import app.audio.NavNotificationParser;
import app.audio.NotificationData;
import app.audio.StatusReporter;
import app.audio.WatchSettings;

import strings.StringDecoder;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.Tracker;

import licensing.Credentials;
import licensing.Listener;
import licensing.Request;
import licensing.Session;

public class ProviderServiceNew extends SAAgentV2 {
    /**
     * Socket class given to the SAAgentV2 constructor; onServiceConnectionResponse casts the
     * socket it receives to this type.
     */
    private static final Class<ServiceConnection> serviceClass = ServiceConnection.class;
    private static final String TAG = StringDecoder.decode(-228159214536849L);
    public static FirebaseAnalytics analytics = null;
    /**
     * Assigned near the end of the constructor, so it keeps its earlier value (null at first)
     * whenever SDK setup returns early.
     */
    public static ProviderServiceNew instance = null;
    public static SharedPreferences preferences = null;
    /**
     * Replaced with a new SecurePreferences each time an agent is constructed.
     */
    public static SecurePreferences securePreferences = null;
    private Context context;
    private Listener dispatcher;
    private final IBinder mBinder = new LocalBinder();
    /**
     * Bound to the looper of the thread that constructs the agent; onPeerAgentsUpdated posts its
     * work here.
     */
    Handler mHandler = new Handler();
    /**
     * Live socket to the watch, set only when a connection response reports 0 and cleared by
     * disconnect. While it is null, onReceive ignores incoming data and sendMessage stores
     * fallback values instead of sending.
     */
    private ServiceConnection mMasterConnectionHandler = null;
    /**
     * Peer from the last successful connection. It is cleared on connection loss, and sendFile
     * will not send without it.
     */
    private SAPeerAgent mPeerAgent = null;

    /**
     * Stays null if SAft initialisation or its own construction fails, which makes sendFile return
     * -1.
     */
    private SAFileTransfer ftHandler = null;
    /**
     * Holds the id returned by the last ftHandler.send call; it is -1 before any send.
     */
    private int mTransId = -1;
    private SAFileTransfer.EventListener mTransactionListener = null;
    /**
     * Receives transfer progress and outcomes; every use checks it for null first.
     */
    private TransferCallback transferCallback = null;

    public class LocalBinder extends Binder {
        public LocalBinder() {
        }
    }

    /**
     * Socket for one watch connection; its callbacks run inbound commands and handle connection
     * loss for the enclosing agent.
     */
    public class ServiceConnection extends SASocket {
        public ServiceConnection() {
            super(ServiceConnection.class.getName());
        }

        @Override
        public void onError(int channelId, String errorString, int error) {
        }

        @Override
        public void onReceive(int channelId, byte[] data) {
            if (ProviderServiceNew.this.mMasterConnectionHandler == null) {
                return;
            }
            // Bytes become text with the platform default charset before being applied as a
            // command.
            final String messageText = new String(data);
            Log.e(StringDecoder.decode(-215553485523089L), StringDecoder.decode(-215635089901713L) + messageText);
            boolean serviceRunning = ProviderServiceNew.this.isServiceRunning(NLService.class);
            Log.i(StringDecoder.decode(-215682334541969L), StringDecoder.decode(-215725284214929L) + serviceRunning);
            // refreshKeepAlive only acts when at least 60 seconds have passed since
            // AppStatus.lastNotifyTime.
            if (!serviceRunning) {
                ProviderServiceNew.this.refreshKeepAlive();
            }
            // The text applyCommand returns is the reply sent back through AppStatus.sendUpdate,
            // after active notifications are processed again.
            String reply = WatchSettings.applyCommand(ProviderServiceNew.this.context, messageText);
            NLService service = NLService.getInstance();
            if (service != null) {
                service.processActiveNotifications(true, true);
            }
            try {
                AppStatus.sendUpdate(ProviderServiceNew.this.context, null, reply, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onServiceConnectionLost(int reason) {
            Log.i(StringDecoder.decode(-215901377874065L), StringDecoder.decode(-215982982252689L) + reason);
            // Stored before disconnect runs so that resetConnectionState can read it. A reason of
            // 513 with AppStatus.serviceBound set clears AppStatus.sessionActive there.
            WatchSettings.pendingId = reason;
            try {
                // A pending transfer is reported as failed only when both a transfer handler and a
                // callback exist.
                if (!(ProviderServiceNew.this.ftHandler == null || ProviderServiceNew.this.transferCallback == null)) {
                    ProviderServiceNew.this.transferCallback.onFailed();
                }
                ProviderServiceNew.this.mPeerAgent = null;
                // Reasons 512, 513 and 521 each get their own error log. Any other reason skips
                // logging but still goes through the same reset and disconnect.
                if (reason != 512) {
                    if (reason != 513) {
                        if (reason == 521) {
                            Log.e(StringDecoder.decode(-216086061467793L), StringDecoder.decode(-216167665846417L));
                        }
                    } else {
                        Log.e(StringDecoder.decode(-216408184014993L), StringDecoder.decode(-216489788393617L));
                    }
                } else {
                    Log.e(StringDecoder.decode(-216738896496785L), StringDecoder.decode(-216820500875409L));
                }
                AppStatus.resetPending = false;
                AppStatus.closing = false;
                // Clears the ready and agent flags, cancels the WatchSettings timer and closes the
                // socket.
                ProviderServiceNew.this.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface TransferCallback {
        void onCancelled();

        void onCompleted();

        void onFailed();

        void onProgress(long progress);
    }

    /**
     * Hands the request to the current dispatcher; a null request is ignored and any failure is
     * only logged.
     */
    private void executeRequest(Request request) {
        if (request != null) {
            try {
                request.deliver(this.dispatcher);
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-228077610158225L), StringDecoder.decode(-228111969896593L));
                e.printStackTrace();
            }
        }
    }

    public static ProviderServiceNew getInstance() {
        return instance;
    }

    /**
     * Walks every running service the ActivityManager reports and compares class names exactly. It
     * returns true on the first match and false when none match.
     */
    private boolean isServiceRunning(Class<?> serviceType) {
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) this.context.getSystemService(StringDecoder.decode(-228038955452561L))).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceType.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets up file transfer first, then the accessory SDK, and only afterwards publishes
     * analytics, instance and preferences. Each early return leaves those static fields unset.
     */
    public ProviderServiceNew(Context context2) {
        super(StringDecoder.decode(-217056724076689L), context2, serviceClass);
        this.context = context2;
        securePreferences = new SecurePreferences(context2, StringDecoder.decode(-217138328455313L), StringDecoder.decode(-217254292572305L), true);
        // Forwards file-transfer events to transferCallback; exceptions thrown by the callback are
        // caught and printed.
        this.mTransactionListener = new SAFileTransfer.EventListener() {
            @Override
            public void onProgressChanged(int transId, int progress) {
                Log.d(StringDecoder.decode(-213371642136721L), StringDecoder.decode(-213453246515345L) + progress + StringDecoder.decode(-213543440828561L) + transId);
                try {
                    if (ProviderServiceNew.this.transferCallback != null) {
                        ProviderServiceNew.this.transferCallback.onProgress(progress);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransferCompleted(int transId, String fileName, int errorCode) {
                Log.d(StringDecoder.decode(-213629340174481L), StringDecoder.decode(-213710944553105L) + transId + StringDecoder.decode(-213839793571985L) + fileName + StringDecoder.decode(-213899923114129L) + errorCode);
                try {
                    // Error code 0 means success; any other code is reported as a failure.
                    if (errorCode == 0) {
                        Log.d(StringDecoder.decode(-213942872787089L), StringDecoder.decode(-214024477165713L));
                        if (ProviderServiceNew.this.transferCallback != null) {
                            ProviderServiceNew.this.transferCallback.onCompleted();
                        }
                    } else {
                        Log.d(StringDecoder.decode(-214110376511633L), StringDecoder.decode(-214191980890257L));
                        if (ProviderServiceNew.this.transferCallback != null) {
                            ProviderServiceNew.this.transferCallback.onFailed();
                        }
                    }
                    // After either outcome, the sent file is deleted.
                    if (fileName != null) {
                        new File(fileName).delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransferRequested(int id, String fileName) {
            }

            @Override
            public void onCancelAllCompleted(int error) {
                try {
                    // Only 0 notifies onCancelled. Codes 13 and 12 get extra logs, and every code
                    // is logged at the end.
                    if (error == 0) {
                        if (ProviderServiceNew.this.transferCallback != null) {
                            ProviderServiceNew.this.transferCallback.onCancelled();
                        }
                    } else if (error == 13) {
                        Log.i(StringDecoder.decode(-214256405399697L), StringDecoder.decode(-214338009778321L));
                    } else if (error == 12) {
                        Log.i(StringDecoder.decode(-214561348077713L), StringDecoder.decode(-214642952456337L));
                    }
                    Log.e(StringDecoder.decode(-214831931017361L), StringDecoder.decode(-214913535395985L) + error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        SAft saft = new SAft();
        try {
            saft.initialize(context2);
        } catch (SsdkUnsupportedException ssdkUnsupportedException) {
            // Any SAft initialisation failure ends construction here, before ftHandler, the SA
            // setup and the static fields are assigned.
            if (ssdkUnsupportedException.getType() == 1) {
                Log.i(StringDecoder.decode(-217546350348433L), StringDecoder.decode(-217627954727057L));
            } else if (ssdkUnsupportedException.getType() == 2) {
                Log.i(StringDecoder.decode(-217799753418897L), StringDecoder.decode(-217881357797521L));
            } else {
                Log.i(StringDecoder.decode(-218061746423953L), StringDecoder.decode(-218143350802577L));
            }
            ssdkUnsupportedException.printStackTrace();
            return;
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-218263609886865L), StringDecoder.decode(-218345214265489L));
            e.printStackTrace();
            return;
        }
        try {
            // A failure here leaves ftHandler null, but construction continues.
            this.ftHandler = new SAFileTransfer(this, this.mTransactionListener);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            SA accessory = new SA();
            try {
                accessory.initialize(context2);
            } catch (SsdkUnsupportedException sdkE) {
                // handleSsdkError decides whether to stop: only type 4 lets construction carry on.
                if (handleSsdkError(sdkE)) {
                    return;
                }
            } catch (Exception e3) {
                // Other initialisation errors are printed and setup continues.
                e3.printStackTrace();
            }
            analytics = FirebaseAnalytics.getInstance(context2);
            instance = this;
            // Reuses NLService's preferences when they exist, else the default shared preferences
            // for this context.
            preferences = NLService.prefs;
            if (preferences == null) {
                preferences = PreferenceManager.getDefaultSharedPreferences(context2);
            }
        } catch (Exception e5) {
        }
    }

    /**
     * Returns false only for type 4; every other type, and any exception while handling, returns
     * true and makes the constructor stop. For example, type 2 logs and returns true, while type 4
     * logs and returns false.
     */
    private boolean handleSsdkError(SsdkUnsupportedException e) {
        try {
            e.printStackTrace();
            int errType = e.getType();
            if (errType == 0 || errType == 1) {
                return true;
            }
            if (errType == 2) {
                Log.e(StringDecoder.decode(-225363190827153L), StringDecoder.decode(-225444795205777L));
                return true;
            } else if (errType == 3) {
                Log.e(StringDecoder.decode(-225732558014609L), StringDecoder.decode(-225814162393233L));
                return true;
            } else if (errType != 4) {
                return true;
            } else {
                Log.e(StringDecoder.decode(-226097630234769L), StringDecoder.decode(-226179234613393L));
                return false;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return true;
        }
    }

    /**
     * Returns the SDK transaction id, or -1 when there is no handler or peer or the send throws.
     * Without a handler or peer it starts a peer search and returns at once.
     * onFindPeerAgentsResponse only logs, so the file is not sent later unless the caller tries
     * again.
     */
    public int sendFile(String filePath) {
        Log.i(StringDecoder.decode(-226677450819729L), StringDecoder.decode(-226759055198353L) + filePath);
        try {
            if (this.ftHandler == null || this.mPeerAgent == null) {
                Log.i(StringDecoder.decode(-226823479707793L), StringDecoder.decode(-226905084086417L));
                findPeerAgents();
                return -1;
            }
            this.mTransId = this.ftHandler.send(this.mPeerAgent, filePath);
            return this.mTransId;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        Log.d(StringDecoder.decode(-218452588447889L), StringDecoder.decode(-218534192826513L) + result);
    }

    @Override
    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        // Any non-null peer is accepted without further checks.
        if (peerAgent != null) {
            acceptServiceConnectionRequest(peerAgent);
        }
    }

    @Override
    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authenticationToken, int result) {
    }

    @Override
    protected void onError(SAPeerAgent peerAgent, String error, int errorCode) {
        super.onError(peerAgent, error, errorCode);
    }

    @Override
    protected void onPeerAgentsUpdated(final SAPeerAgent[] peers, final int result) {
        // The work runs on mHandler's thread. A null peer array does nothing. Result 1 stores a
        // true flag when preferences are available, and any other result is only logged.
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (peers != null) {
                    if (result == 1) {
                        Log.i(StringDecoder.decode(-215059564284049L), StringDecoder.decode(-215141168662673L));
                        SharedPreferences prefs = ProviderServiceNew.preferences;
                        if (prefs != null) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(StringDecoder.decode(-215231362975889L), true);
                            editor.apply();
                            return;
                        }
                        return;
                    }
                    Log.i(StringDecoder.decode(-215291492518033L), StringDecoder.decode(-215373096896657L));
                }
            }
        });
    }

    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        String tag;
        String message;
        try {
            // Results 0 and 1029 both run the connected setup below. Only 0 stores the socket and
            // peer, so after 1029 mMasterConnectionHandler keeps its earlier value.
            if (result == 0 || result == 1029) {
                if (result == 0) {
                    this.mMasterConnectionHandler = (ServiceConnection) socket;
                    this.mPeerAgent = peerAgent;
                    if (peerAgent.getAccessory() != null) {
                        // When present, the product id becomes WatchSettings.profileKey;
                        // applyDeviceCode receives it even when it is null.
                        if (peerAgent.getAccessory().getProductId() != null) {
                            WatchSettings.profileKey = peerAgent.getAccessory().getProductId();
                        }
                        WatchSettings.applyDeviceCode(this.context, peerAgent.getAccessory().getProductId());
                    }
                }
                Log.i(StringDecoder.decode(-218684516681873L), StringDecoder.decode(-218705991518353L) + result + StringDecoder.decode(-218942214719633L) + socket + StringDecoder.decode(-218950804654225L));
                // The connect counter rises only when no connection was already in progress and at
                // least five seconds have passed since AppStatus.startTime. If startTime was 3 s
                // ago the value is 3.0 and the count is skipped; at 8 s it is 8.0 and one is
                // added.
                if (!AppStatus.connecting) {
                    try {
                        SharedPreferences prefs = NLService.prefs;
                        if (prefs == null) {
                            prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
                        }
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        if (((float) ((Calendar.getInstance().getTimeInMillis() - AppStatus.startTime) / 1000.0)) >= 5.0f) {
                            long connects = prefs.getLong(StringDecoder.decode(-218959394588817L), 0) + 1;
                            prefsEditor.putLong(StringDecoder.decode(-219015229163665L), connects);
                            prefsEditor.apply();
                            Log.i(StringDecoder.decode(-219071063738513L), StringDecoder.decode(-219126898313361L) + connects);
                        }
                    } catch (Exception e) {
                        Log.i(StringDecoder.decode(-219131193280657L), e.toString());
                    }
                } else {
                    Log.e(StringDecoder.decode(-219156963084433L), StringDecoder.decode(-219182732888209L));
                }
                AppStatus.connected = true;
                AppStatus.providerAgentActive = true;
                ConnectionStatus.state = 1;
                AppStatus.active = true;
                WatchSettings.lastCommand = StringDecoder.decode(-219595049748625L);
                WatchSettings.label = StringDecoder.decode(-219629409486993L);
                NavNotificationParser.headAnnounced = false;
                NavNotificationParser.earlyAnnounced = true;
                AppStatus.ready = true;
                AppStatus.connecting = false;
                AppStatus.lastConnectTime = Calendar.getInstance().getTimeInMillis();
                // startTime is reset after the five-second check above, so a second connection
                // within five seconds is not counted.
                AppStatus.startTime = Calendar.getInstance().getTimeInMillis();
                try {
                    SharedPreferences prefs = NLService.prefs;
                    if (prefs == null) {
                        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
                    }
                    // When nothing is stored, the defaults are 360 for both screen sizes, 1 for
                    // layout and 410 for version. If reading fails, the earlier WatchSettings
                    // values remain.
                    WatchSettings.screenHeight = prefs.getInt(StringDecoder.decode(-219642294388881L), 360);
                    WatchSettings.screenWidth = prefs.getInt(StringDecoder.decode(-219766848440465L), 360);
                    WatchSettings.layoutMode = prefs.getInt(StringDecoder.decode(-219887107524753L), 1);
                    WatchSettings.appVersion = prefs.getInt(StringDecoder.decode(-220015956543633L), 410);
                } catch (Exception e2) {
                    Log.i(StringDecoder.decode(-220114740791441L), e2.toString());
                }
                // Because the height defaults to 360, this update is skipped only when -1 is
                // stored, or when an earlier -1 survived a failed read.
                if (WatchSettings.screenHeight != -1) {
                    Log.i(StringDecoder.decode(-220140510595217L), StringDecoder.decode(-220222114973841L));
                    try {
                        AppStatus.sendUpdate(this.context, null, StringDecoder.decode(-220308014319761L), false);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                // Two seconds later a status report is built and, if not null, sent through
                // sendMessage, which needs the socket stored above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HashMap statusReport = WatchSettings.buildStatusReport(ProviderServiceNew.this.context);
                        if (statusReport != null) {
                            ProviderServiceNew.this.sendMessage(statusReport, null);
                        }
                    }
                }, 2000L);
                // The keep-alive refresh runs only when NLService has an instance.
                if (NLService.getInstance() != null) {
                    refreshKeepAlive();
                } else {
                    Log.i(StringDecoder.decode(-220342374058129L), StringDecoder.decode(-220372438829201L));
                }
                if (preferences != null) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean(StringDecoder.decode(-220454043207825L), true);
                    editor.apply();
                }
                try {
                    // A secure setting read from the content resolver is combined with
                    // StatusReporter.cipherKey and the package name into the credentials for a
                    // licensing request. Its result goes to a new StatusReporter.
                    String deviceUuid = Settings.Secure.getString(this.context.getContentResolver(), StringDecoder.decode(-220514172749969L));
                    this.dispatcher = new StatusReporter();
                    executeRequest(new Request(this.context, new Session(this.context, new Credentials(StatusReporter.cipherKey, this.context.getPackageName(), deviceUuid)), StringDecoder.decode(-220561417390225L)));
                } catch (Exception e4) {
                    Log.i(StringDecoder.decode(-222249339537553L), e4.toString());
                }
                try {
                    // Reports the accessory product id to Firebase and, if a tracker exists, to
                    // the analytics tracker; failures here are only printed.
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(-222275109341329L), peerAgent.getAccessory().getProductId());
                    FirebaseAnalytics.getInstance(this.context).logEvent(StringDecoder.decode(-222322353981585L), bundle);
                    Tracker tracker = NLService.tracker;
                    if (tracker != null) {
                        tracker.send(new EventBuilder().setCategory(StringDecoder.decode(-222369598621841L)).setAction(peerAgent.getAccessory().getProductId()).build());
                    }
                } catch (Exception eb) {
                    eb.printStackTrace();
                }
            }
            // The tag and message are used only for logging. Codes 0, 1029, 1028, 1030, 1031, 1033
            // and 1280 each have their own pair, and any other code gets a generic message with
            // the code appended.
            if (result == 0) {
                tag = StringDecoder.decode(-222416843262097L);
                message = StringDecoder.decode(-222498447640721L);
            } else if (result == 1029) {
                tag = StringDecoder.decode(-222704606070929L);
                message = StringDecoder.decode(-222786210449553L);
            } else if (result == 1028) {
                tag = StringDecoder.decode(-223340261230737L);
                message = StringDecoder.decode(-223421865609361L);
            } else if (result == 1030) {
                tag = StringDecoder.decode(-224074700638353L);
                message = StringDecoder.decode(-224156305016977L);
            } else if (result == 1031) {
                tag = StringDecoder.decode(-224456952727697L);
                message = StringDecoder.decode(-224538557106321L);
            } else if (result == 1033) {
                tag = StringDecoder.decode(-223709628418193L);
                message = StringDecoder.decode(-223791232796817L);
            } else if (result != 1280) {
                tag = StringDecoder.decode(-224826319915153L);
                message = StringDecoder.decode(-224907924293777L) + result;
            } else {
                tag = StringDecoder.decode(-223018138683537L);
                message = StringDecoder.decode(-223099743062161L);
            }
            Log.i(tag, message);
        } catch (Exception e5) {
            Log.i(StringDecoder.decode(-225118377691281L), e5.toString());
        }
        Log.i(StringDecoder.decode(-225208572004497L), StringDecoder.decode(-225251521677457L));
    }

    /**
     * Resets the shared state before closing the socket, then nulls it so onReceive and
     * sendMessage treat the agent as disconnected; a failed close is logged.
     */
    public void disconnect() {
        Log.e(StringDecoder.decode(-227059702909073L), StringDecoder.decode(-227141307287697L));
        try {
            resetConnectionState();
            if (this.mMasterConnectionHandler != null) {
                this.mMasterConnectionHandler.close();
                this.mMasterConnectionHandler = null;
            }
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-227210026764433L), StringDecoder.decode(-227313105979537L));
            e.printStackTrace();
        }
    }

    /**
     * Marks the link down in AppStatus and ConnectionStatus. The session flag is cleared only when
     * a service is bound and the stored loss reason is 513, so WatchSettings.pendingId must be set
     * before this runs for that effect.
     */
    public void resetConnectionState() {
        AppStatus.ready = false;
        AppStatus.providerAgentActive = false;
        ConnectionStatus.state = 0;
        if (AppStatus.serviceBound && WatchSettings.pendingId == 513) {
            AppStatus.sessionActive = false;
        }
        WatchSettings.cancelTimer();
    }

    public void refreshKeepAlive() {
        // Acts at most once per 60 seconds. If lastNotifyTime was 45 s ago the value is 45.0 and
        // nothing happens; at 75 s the time is reset and a line is logged.
        if (((float) ((Calendar.getInstance().getTimeInMillis() - AppStatus.lastNotifyTime) / 1000.0)) >= 60.0f) {
            AppStatus.lastNotifyTime = Calendar.getInstance().getTimeInMillis();
            Log.i(StringDecoder.decode(-226552896768145L), StringDecoder.decode(-226600141408401L));
        }
    }

    /**
     * Builds one text message from string entries of the packet and writes it on the channel id at
     * index 0. The packet must hold string values under the keys read here; those reads run before
     * the try, so a missing entry throws to the caller, and the map is changed in place. With no
     * socket it replaces AppStatus.pendingMessages with two fixed entries, turns alerts off and
     * returns false; a send that throws also returns false.
     */
    public boolean sendMessage(HashMap packet, NotificationData notificationData) {
        boolean sent = true;
        // The prefix is a leading substring one character shorter than the looked-up length; for
        // example, a length of 5 gives the first 4 characters.
        String prefix = ((String) packet.get(StringDecoder.decode(-227360350619793L))).substring(0, ((String) packet.get(StringDecoder.decode(-227420480161937L))).length() - 1);
        // When the checked entry is longer than two characters, an entry is set to a fixed string
        // plus that value without its first character. Otherwise it is set to another fixed
        // string.
        if (((String) packet.get(StringDecoder.decode(-227480609704081L))).length() > 2) {
            packet.put(StringDecoder.decode(-227514969442449L), StringDecoder.decode(-227549329180817L) + ((String) packet.get(StringDecoder.decode(-227557919115409L))).substring(1));
        } else {
            packet.put(StringDecoder.decode(-227592278853777L), StringDecoder.decode(-227626638592145L));
        }
        String message = prefix + ((String) packet.get(StringDecoder.decode(-227635228526737L))).toString();
        try {
            if (this.mMasterConnectionHandler != null) {
                Log.i(StringDecoder.decode(-227669588265105L), StringDecoder.decode(-227751192643729L) + getServiceChannelId(0) + StringDecoder.decode(-227811322185873L) + message);
                // The message is encoded with the platform default charset.
                this.mMasterConnectionHandler.send(getServiceChannelId(0), message.getBytes());
                sent = true;
            } else {
                Log.i(StringDecoder.decode(-227828502055057L), StringDecoder.decode(-227854271858833L));
                AppStatus.pendingMessages = new HashMap<>();
                AppStatus.pendingMessages.put(StringDecoder.decode(-227935876237457L), StringDecoder.decode(-227996005779601L));
                AppStatus.pendingMessages.put(StringDecoder.decode(-228000300746897L), StringDecoder.decode(-228034660485265L));
                WatchSettings.alertsEnabled = false;
                sent = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sent = false;
        }
        return sent;
    }
}

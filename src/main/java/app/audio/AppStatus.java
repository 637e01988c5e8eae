package app.audio;

import android.content.Context;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

import java.util.HashMap;

import calvovio.app.gears3navigation.ConsumerServiceNew;
import calvovio.app.gears3navigation.NLService;
import calvovio.app.gears3navigation.ProviderServiceNew;

/**
 * The app's shared state, and the one method that sends to the watch over the link that is up.
 * All members are static.
 */
public abstract class AppStatus {

    // Which watch link is up: the Samsung consumer agent, the provider agent, Wear OS messages
    public static boolean consumerAgentActive = false;
    public static boolean providerAgentActive = false;
    public static boolean androidAutoActive = false;

    // Navigation session
    public static boolean active = false;
    public static boolean readyForStart = false;
    public static NotificationData lastData = null;
    public static boolean lastSilent = false;
    public static StatusBarNotification lastNotification = null;
    public static long lastNotificationTime = 0;
    public static long activationTime = 0;
    public static long navStartTime = 0;

    // Watch connection
    public static boolean connected = false;
    public static boolean connecting = false;
    public static boolean ready = false;
    public static boolean awaitingReply = false;
    public static boolean reconnectPending = false;
    public static boolean resendPending = false;
    public static boolean resetPending = false;
    public static boolean closing = false;
    public static boolean enabled = false;
    public static boolean serviceBound = false;
    public static boolean running = false;
    public static boolean sessionActive = false;
    public static HashMap<String, String> pendingMessages = new HashMap<>();
    public static long startTime = 0;
    public static long connectedAt = 0;
    public static long lastConnectTime = 0;
    public static long lastSyncTime = 0;
    public static long lastReconnectTime = 0;
    public static long lastServiceRestart = 0;
    public static long lastNotifyTime = 0;

    // Screens
    public static boolean skipRater = false;
    public static long installTime = 0;
    public static long lastPromptTime = 0;
    public static long adminStartTime = 0;
    public static long updateDialogTime = 0;
    public static long connectionCheckTime = 0;
    public static long infoSentTime = 0;

    /**
     * Whether NLService is an enabled notification listener.
     */
    public static boolean isNotificationAccessGranted(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Sends to the watch. A notification is parsed, kept in lastData and sent as a card; a command
     * (or a reply to the watch) is sent as the packet's header, with the current card when withCard
     * is set; without either, the current state is sent again under the last command. The card
     * goes to the consumer agent, else to the provider agent, and also over Wear OS when that link
     * is up.
     */
    public static void sendUpdate(Context context, StatusBarNotification sbn, String command, boolean withCard) {
        try {
            if (sbn != null) {
                NotificationData data = NavNotificationParser.parseNotification(context, sbn);
                if (data == null) {
                    return;
                }
                lastData = data;
                withCard = true;
            }
            if (command == null) {
                command = WatchSettings.lastCommand;
                withCard = true;
            }
            HashMap card = new HashMap();
            if (withCard && lastData != null) {
                card = NotificationCard.buildHtml(context, lastData.largeIcon, lastData.title, lastData.text, lastData.subText, lastData.bigText, lastData.actionText, lastData.actionTitle, lastData.replyText, lastData);
            }
            HashMap<String, String> packet = WatchSettings.packet(command, MapJsonConverter.toJsonObject(card).toString());
            if (consumerAgentActive && ConsumerServiceNew.getInstance() != null) {
                ConsumerServiceNew.getInstance().sendMessage(packet, lastData);
            } else if (providerAgentActive && ProviderServiceNew.getInstance() != null) {
                ProviderServiceNew.getInstance().sendMessage(packet, lastData);
            }
            if (androidAutoActive) {
                if (card.isEmpty()) {
                    NLService.notificationHelper.sendEvent(context, command);
                } else {
                    NLService.notificationHelper.sendNotification(context, lastData, card, command);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

package app.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONObject;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import strings.StringDecoder;

/**
 * The connected watch's geometry and options, read when a card is drawn, and the settings
 * messages exchanged with the watch. All members are static.
 */
public abstract class WatchSettings {

    // Screen of the watch; the agents and NLService load them from the preferences
    public static int screenHeight = 360;
    public static int screenWidth = 360;
    public static int layoutMode = 1;
    public static int appVersion = 410;

    // Card metrics for a 360 px screen, scaled to the watch by applyDeviceCode
    public static int topMargin = 60;
    public static int leftMargin = 30;
    public static int xOffset = 10;
    public static int yOffset = 0;
    public static int lineSpacing = 30;
    public static int smallTextSize = 20;
    public static int tinyTextSize = 14;
    public static String fontName = "sans-serif";
    public static boolean hasSpeaker = true;

    public static String label = "";
    public static String lastCommand = null;
    public static String profileKey = null;
    public static int pendingId = 0;
    public static long lastCheckTime = 0;
    public static long lastMessageTime = 0;
    public static boolean alertsEnabled = true;

    /**
     * The two-entry packet that the agents' and the Wear sender's sendMessage read: the header,
     * whose last character they drop, and the body, whose first character they replace. Each of
     * them reads the two entries through its own key names.
     */
    public static HashMap<String, String> packet(String header, String body) {
        HashMap<String, String> packet = new HashMap<>();
        // ConsumerServiceNew.sendMessage
        packet.put(StringDecoder.decode(-71079375620241L), header);
        packet.put(StringDecoder.decode(-71139505162385L), header);
        packet.put(StringDecoder.decode(-71199634704529L), body);
        packet.put(StringDecoder.decode(-71276944115857L), body);
        packet.put(StringDecoder.decode(-71354253527185L), body);
        // ProviderServiceNew.sendMessage
        packet.put(StringDecoder.decode(-227360350619793L), header);
        packet.put(StringDecoder.decode(-227420480161937L), header);
        packet.put(StringDecoder.decode(-227480609704081L), body);
        packet.put(StringDecoder.decode(-227557919115409L), body);
        packet.put(StringDecoder.decode(-227635228526737L), body);
        // ReportSender.sendMapReport
        packet.put(StringDecoder.decode(-393554110138513L), header);
        packet.put(StringDecoder.decode(-393614239680657L), header);
        packet.put(StringDecoder.decode(-393674369222801L), body);
        packet.put(StringDecoder.decode(-393751678634129L), body);
        packet.put(StringDecoder.decode(-393828988045457L), body);
        return packet;
    }

    /**
     * The settings the watch is sent once connected: every stored preference, as JSON, under the
     * last command header. Null before any watch has connected.
     */
    public static HashMap<String, String> buildStatusReport(Context context) {
        if (lastCommand == null) {
            return null;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return packet(lastCommand, MapJsonConverter.toJsonObject(new HashMap<>(prefs.getAll())).toString());
    }

    /**
     * Stores the settings a watch message names (a JSON object of keys and values) and returns
     * the reply: the last command, which sends the current card drawn with them. Other messages
     * change nothing.
     */
    public static String applyCommand(Context context, String message) {
        lastMessageTime = Calendar.getInstance().getTimeInMillis();
        try {
            JSONObject settings = new JSONObject(message);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = settings.get(key);
                if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else {
                    editor.putString(key, value.toString());
                }
            }
            editor.apply();
        } catch (Exception e) {
            Log.i(WatchSettings.class.getSimpleName(), "not a settings message: " + message);
        }
        return lastCommand;
    }

    /**
     * Scales the card metrics to the connected model's screen. The product id may be null.
     */
    public static void applyDeviceCode(Context context, String productId) {
        float scale = screenHeight / 360f;
        topMargin = Math.round(60 * scale);
        leftMargin = Math.round(30 * scale);
        xOffset = Math.round(10 * scale);
        lineSpacing = Math.round(30 * scale);
        smallTextSize = Math.round(20 * scale);
        tinyTextSize = Math.round(14 * scale);
    }

    /**
     * Cancels the wait between connection checks, so the next check searches for the watch at
     * once.
     */
    public static void cancelTimer() {
        lastCheckTime = 0;
    }
}

/*
 * Builds JSON reports from notification data, app start and other events, and sends them as
 * Wearable messages to every connected node. Each send method assembles a payload and hands its
 * string form to a SendThread, which looks up the connected nodes and sends the bytes on the path
 * that method chose. sendNotification is the only one that filters: it reads its options from the
 * default SharedPreferences, drops values that match the last sent payload through filterChanged,
 * and throttles repeat sends. lastSendTime and lastPayload are static, so throttling and diffing
 * are shared by every ReportSender instance.
 */
package app.audio;

import strings.StringDecoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

import calvovio.app.gears3navigation.NLService;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

public class ReportSender {

    /**
     * Loaded from the default SharedPreferences on the first sendNotification call; the other send
     * methods don't read it.
     */
    SharedPreferences prefs;
    /**
     * Wall-clock millis of the last notification send, shared across instances. Starting at 0, the
     * first elapsed time is huge and is never throttled.
     */
    public static long lastSendTime = 0;
    /**
     * The full, unfiltered payload of the last notification sent, which filterChanged diffs
     * against; it stays null until the first send, so that first payload goes out whole.
     */
    public static JSONObject lastPayload = null;

    // Shortly after start two keys are stripped; otherwise only values that changed since the last sent payload are kept
    private static JSONObject filterChanged(JSONObject payload, String endPoint) {
        try {
            Calendar c = Calendar.getInstance();
            // Seconds since AppStatus.startTime; under 10, the payload goes out in full apart from
            // the stripped keys.
            float timeSinceStart = (c.getTimeInMillis() - AppStatus.startTime) / 1000;
            if (timeSinceStart < 10) {
                if (payload.has(StringDecoder.decode(-389572675455121L))) {
                    // The removal happens on the caller's object in place, so in sendNotification
                    // the stripped keys are also missing from jsonObject and therefore from
                    // lastPayload.
                    payload.remove(StringDecoder.decode(-389581265389713L));
                }
                if (payload.has(StringDecoder.decode(-389589855324305L))) {
                    payload.remove(StringDecoder.decode(-389598445258897L));
                }
                return payload;
            }
            // The diff is skipped, and the whole payload returned, when nothing was sent yet, when
            // endPoint equals one decoded name, or when the payload carries a certain decoded key.
            if (lastPayload != null && !endPoint.equals(StringDecoder.decode(-389607035193489L)) && !payload.has(StringDecoder.decode(-389641394931857L))) {
                JSONObject filtered = new JSONObject();

                Iterator<String> keys = payload.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object obj = payload.get(key);
                    // Values are compared by their toString form, and a key absent from
                    // lastPayload is compared against a decoded default, so a new key is reported
                    // unless its value equals that default.
                    String value = obj.toString();
                    String oldValue = StringDecoder.decode(-389649984866449L);
                    if (lastPayload.has(key)) {
                        oldValue = lastPayload.get(key).toString();
                    }
                    if (!value.equals(oldValue)) {
                        // Kept values are stored as strings, so numbers or booleans change type in
                        // the filtered object. Keys that were in lastPayload but are now absent
                        // are not reported at all.
                        filtered.put(key, value);
                    }
                }
                payload = filtered;
            }

            return payload;
        } catch (final Exception e) {
            Log.e(StringDecoder.decode(-389680049637521L), StringDecoder.decode(-389697229506705L) + e.getMessage());
            // Any JSON error yields an empty object, which sendNotification then drops as
            // throttled and answers with false.
            return new JSONObject();
        }
    }

    /**
     * Sends a one-field JSON object with constant contents on its own path, with no throttling or
     * diffing; JSON errors are only printed.
     */
    public void sendStartEvent(Context context) {

        Log.e(StringDecoder.decode(-393055893932177L), StringDecoder.decode(-393116023474321L));
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(StringDecoder.decode(-393206217787537L), StringDecoder.decode(-393249167460497L));
            String endPoint = StringDecoder.decode(-393257757395089L);
            String toSend = jsonObject.toString();
            SendThread sendThread = new SendThread(endPoint, toSend, context);
            sendThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the send is throttled or when the report holds only one empty-valued key.
     * Returns true when a message thread was started, and also when sending is disabled in
     * preferences.
     */
    public boolean sendNotification(Context context, NotificationData notiData, HashMap card, String elementType) {
        // Seconds since the last send, with fractions: 800 ms gives 0.8 and passes the 0.3 check
        // below.
        double elapsedTime = (float) ((Calendar.getInstance().getTimeInMillis() - lastSendTime) / 1000.0);
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        // notArtMode later picks how the large icon is scaled and whether it may be tinted,
        // dataMode picks the card text, and dataLabel decides whether the action text with its
        // unit label is sent.
        String notArtMode = prefs.getString(StringDecoder.decode(-389701524474001L), StringDecoder.decode(-389727294277777L));
        String dataMode = prefs.getString(StringDecoder.decode(-389757359048849L), StringDecoder.decode(-389864733231249L));
        boolean dataLabel = prefs.getBoolean(StringDecoder.decode(-389903387936913L), false);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(-390019352053905L), notiData.text);
            jsonObject.put(StringDecoder.decode(-390070891661457L), notiData.title);
            if (dataLabel && notiData.actionText != null && !notiData.actionText.isEmpty()) {
                // The action text is wrapped in decoded affixes and followed by
                // NLService.locationListener.unitLabel; without the option or the text, a decoded
                // constant is put instead.
                jsonObject.put(StringDecoder.decode(-390109546367121L), StringDecoder.decode(-390135316170897L) + notiData.actionText + StringDecoder.decode(-390148201072785L) + NLService.locationListener.unitLabel);
            } else {
                jsonObject.put(StringDecoder.decode(-390156791007377L), StringDecoder.decode(-390182560811153L));

            }

            // cardText keeps this decoded default when dataMode has the value checked next or when
            // actionTitle is null or empty.
            String cardText = StringDecoder.decode(-390186855778449L);
            if (!dataMode.equals(StringDecoder.decode(-390191150745745L))) {
                if (notiData.actionTitle != null && !notiData.actionTitle.isEmpty()) {
                    // With an actionLabel present and any mode other than the one checked here,
                    // the card is actionTitle plus actionLabel. Otherwise the mode chain below
                    // picks the text, and a mode it doesn't match leaves the default.
                    if (dataMode.equals(StringDecoder.decode(-390216920549521L)) || notiData.actionLabel == null) {
                        if (dataMode.equals(StringDecoder.decode(-390259870222481L))) {
                            cardText = notiData.actionTitle;
                        } else if (dataMode.equals(StringDecoder.decode(-390281345058961L))) {
                            cardText = notiData.bigText != null ? notiData.actionTitle + StringDecoder.decode(-390319999764625L) + notiData.bigText : notiData.actionTitle;
                        } else if (dataMode.equals(StringDecoder.decode(-390337179633809L))) {
                            cardText = notiData.packageName != null ? notiData.actionTitle + StringDecoder.decode(-390393014208657L) + notiData.packageName : notiData.actionTitle;
                        } else if (dataMode.equals(StringDecoder.decode(-390410194077841L))) {
                            // Uses bigText and packageName together, falling back to whichever one
                            // is non-null, then to the default; actionTitle isn't used in this
                            // mode.
                            cardText = notiData.bigText != null & notiData.packageName != null ? notiData.bigText + StringDecoder.decode(-390470323619985L) + notiData.packageName : (notiData.bigText != null ? notiData.bigText : (notiData.packageName != null ? notiData.packageName : cardText));
                        } else if (dataMode.equals(StringDecoder.decode(-390487503489169L))) {
                            // Objects.toString turns a null bigText or packageName into an empty
                            // string before the decoded replacements, so this mode never prints
                            // null.
                            cardText = notiData.actionTitle + StringDecoder.decode(-390564812900497L) +
                                    Objects.toString(notiData.bigText, "")
                                            .replace(StringDecoder.decode(-390573402835089L), StringDecoder.decode(-390581992769681L)) + StringDecoder.decode(-390586287736977L) +
                                    Objects.toString(notiData.packageName, "").replace(StringDecoder.decode(-390594877671569L), StringDecoder.decode(-390603467606161L));
                        }
                    } else {
                        cardText = notiData.actionTitle + StringDecoder.decode(-390242690353297L) + notiData.actionLabel;
                    }
                    // Text of 24 or more characters is cut to its first 23 plus a decoded suffix:
                    // a 30-character title becomes 23 characters plus the suffix, while 23
                    // characters pass unchanged.
                    if (cardText.length() > 1 && cardText.length() >= 24) {
                        cardText = cardText.substring(0, 23) + StringDecoder.decode(-390607762573457L);
                    }
                }
            }
            jsonObject.put(StringDecoder.decode(-390624942442641L), cardText);
            if (notiData.replyText != null) {
                jsonObject.put(StringDecoder.decode(-390642122311825L), notiData.replyText);
            }
            if (notiData.replyLabel != null) {
                jsonObject.put(StringDecoder.decode(-390693661919377L), notiData.replyLabel);
            }
            jsonObject.put(StringDecoder.decode(-390740906559633L), NotificationCard.formatColor(StringDecoder.decode(-390753791461521L), -1));
            jsonObject.put(StringDecoder.decode(-390818215970961L), NotificationCard.formatColor(StringDecoder.decode(-390831100872849L), -1));
            jsonObject.put(StringDecoder.decode(-390882640480401L), NotificationCard.formatColor(StringDecoder.decode(-390895525382289L), -1));
            jsonObject.put(StringDecoder.decode(-390934180087953L), NotificationCard.formatColor(StringDecoder.decode(-390947064989841L), -1));
            jsonObject.put(StringDecoder.decode(-390985719695505L), NotificationCard.formatColor(StringDecoder.decode(-390998604597393L), -1));
            jsonObject.put(StringDecoder.decode(-391028669368465L), NotificationCard.formatColor(StringDecoder.decode(-391041554270353L), -1));
            jsonObject.put(StringDecoder.decode(-391080208976017L), NotificationCard.formatColor(StringDecoder.decode(-391093093877905L), -1));
            jsonObject.put(StringDecoder.decode(-391157518387345L), NotificationCard.formatColor(StringDecoder.decode(-391170403289233L), -1));
            jsonObject.put(StringDecoder.decode(-391221942896785L), NotificationCard.formatColor(StringDecoder.decode(-391234827798673L), -1));
            jsonObject.put(StringDecoder.decode(-391273482504337L), NotificationCard.formatColor(StringDecoder.decode(-391286367406225L), -1));
            jsonObject.put(StringDecoder.decode(-391325022111889L), NotificationCard.formatColor(StringDecoder.decode(-391337907013777L), -1));
            jsonObject.put(StringDecoder.decode(-391367971784849L), NotificationCard.formatColor(StringDecoder.decode(-391380856686737L), -1));
            jsonObject.put(StringDecoder.decode(-391419511392401L), NotificationCard.formatColor(StringDecoder.decode(-391432396294289L), -1));
            jsonObject.put(StringDecoder.decode(-391514000672913L), NotificationCard.formatColor(StringDecoder.decode(-391526885574801L), -1));
            jsonObject.put(StringDecoder.decode(-391595605051537L), NotificationCard.formatColor(StringDecoder.decode(-391608489953425L), -1));
            jsonObject.put(StringDecoder.decode(-391664324528273L), NotificationCard.formatColor(StringDecoder.decode(-391677209430161L), -1));
            jsonObject.put(StringDecoder.decode(-391733044005009L), NotificationCard.formatColor(StringDecoder.decode(-391745928906897L), -1));
            jsonObject.put(StringDecoder.decode(-391793173547153L), NotificationCard.formatColor(StringDecoder.decode(-391806058449041L), -1));
            // Five preference strings are copied as they are, each with its own decoded default.
            jsonObject.put(StringDecoder.decode(-391861893023889L), prefs.getString(StringDecoder.decode(-391874777925777L), StringDecoder.decode(-391947792369809L)));
            jsonObject.put(StringDecoder.decode(-391973562173585L), prefs.getString(StringDecoder.decode(-391986447075473L), StringDecoder.decode(-392046576617617L)));
            jsonObject.put(StringDecoder.decode(-392072346421393L), prefs.getString(StringDecoder.decode(-392085231323281L), StringDecoder.decode(-392132475963537L)));
            jsonObject.put(StringDecoder.decode(-392158245767313L), prefs.getString(StringDecoder.decode(-392171130669201L), StringDecoder.decode(-392209785374865L)));
            jsonObject.put(StringDecoder.decode(-392235555178641L), prefs.getString(StringDecoder.decode(-392248440080529L), StringDecoder.decode(-392295684720785L)));
            // A boolean preference, false by default, selects which of two constants goes into the
            // payload.
            if (prefs != null ? prefs.getBoolean(StringDecoder.decode(-392321454524561L), false) : false) {
                jsonObject.put(StringDecoder.decode(-392467483412625L), StringDecoder.decode(-392476073347217L));
            } else {
                jsonObject.put(StringDecoder.decode(-392484663281809L), StringDecoder.decode(-392493253216401L));
            }

            // bitmap keeps its decoded default when there is no large icon.
            String bitmap = StringDecoder.decode(-392501843150993L);
            if (notiData.largeIcon != null) {
                if (notArtMode.equals(StringDecoder.decode(-392506138118289L))) {
                    // The scaled bitmap is written back into notiData.largeIcon, so the caller's
                    // object keeps the resized icon. In this art mode the icon goes through
                    // scaleIconFull and is then stretched to a topMargin square.
                    notiData.largeIcon = NavNotificationParser.scaleIconFull(notiData.largeIcon, 20, true, false);
                    notiData.largeIcon = Bitmap.createScaledBitmap(notiData.largeIcon, WatchSettings.topMargin, WatchSettings.topMargin, false);
                } else {
                    notiData.largeIcon = NavNotificationParser.scaleIcon(notiData.largeIcon, WatchSettings.topMargin, true);
                }
                int tintColor = prefs.getInt(StringDecoder.decode(-392523317987473L), -1);
                // Preference values -1 (also the default) and -2 skip tinting, as do silent
                // notifications and one art mode.
                if (tintColor != -1 && tintColor != -2 && !notiData.silent &&
                        !notArtMode.equals(StringDecoder.decode(-392587742496913L))) {
                    Paint paint = new Paint();
                    Bitmap out = Bitmap.createBitmap(notiData.largeIcon.getWidth(), notiData.largeIcon.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(out);
                    // SRC_ATOP with a solid colour paints tintColor wherever the icon has pixels
                    // and keeps the icon's alpha. The result is a one-colour silhouette on a fresh
                    // ARGB_8888 bitmap.
                    PorterDuffColorFilter filter = new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
                    paint.setColorFilter(filter);
                    canvas.drawBitmap(notiData.largeIcon, 0, 0, paint);
                    // PNG is lossless, so the quality argument of 100 has no effect on the Base64
                    // output.
                    bitmap = NavNotificationParser.bitmapToBase64(out, Bitmap.CompressFormat.PNG, 100);
                } else {
                    bitmap = NavNotificationParser.bitmapToBase64(notiData.largeIcon, Bitmap.CompressFormat.PNG, 100);
                }
            }
            jsonObject.put(StringDecoder.decode(-392609217333393L), bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // elementType is passed as filterChanged's endPoint, so one element type bypasses the
        // diff.
        JSONObject report = filterChanged(jsonObject, elementType);
        // When this preference is off, nothing is sent or recorded, yet the method returns true.
        boolean sendEnabled = prefs.getBoolean(StringDecoder.decode(-392630692169873L), true);
        if (sendEnabled) {
            // Throttle: a non-empty report goes out only if more than 0.3 s passed since the last
            // send, so 200 ms gives 0.2 and is dropped. A report holding either of two decoded
            // keys is sent regardless of elapsed time.
            if ((report.length() > 0 && elapsedTime > .3) || report.has(StringDecoder.decode(-392763836156049L)) || report.has(StringDecoder.decode(-392772426090641L))) {
                String to_report;
                try {
                    // A report holding nothing but one key with an empty value is dropped before
                    // lastSendTime and lastPayload change, so the next call diffs against the same
                    // payload.
                    if (report.has(StringDecoder.decode(-392781016025233L)) && report.length() == 1 && report.get(StringDecoder.decode(-392789605959825L)).toString().length() == 0) {
                        return false;

                    }
                } catch (Exception e) {
                }

                lastSendTime = Calendar.getInstance().getTimeInMillis();
                // filterChanged runs again on the same jsonObject before lastPayload is replaced,
                // so it diffs against the same lastPayload as the check above.
                to_report = filterChanged(jsonObject, elementType).toString();
                // lastPayload takes the full jsonObject, not the filtered report, so later diffs
                // compare against every value built this time.
                lastPayload = jsonObject;
                String endPoint = StringDecoder.decode(-392798195894417L);

                SendThread sendThread = new SendThread(endPoint, to_report, context);
                sendThread.start();
            } else {
                // Logs the elapsed seconds of a dropped send.
                Log.e(StringDecoder.decode(-392858325436561L), StringDecoder.decode(-392918454978705L) + elapsedTime);
                return false;
            }

        }
        return true;
    }

    /**
     * Wraps src as the single value of a JSON object and sends it on its own path, unthrottled and
     * without diffing.
     */
    public void sendEvent(Context context, String src) {

        Log.e(StringDecoder.decode(-393317886937233L), StringDecoder.decode(-393378016479377L));
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put(StringDecoder.decode(-393468210792593L), src);
            String endPoint = StringDecoder.decode(-393493980596369L);
            String toSend = jsonObject.toString();
            SendThread sendThread = new SendThread(endPoint, toSend, context);
            sendThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean sendMapReport(HashMap map, NotificationData notiData, Context context) {
        // The value under one key loses its last character, so a 10-character string yields its
        // first 9. A missing entry makes the cast and call throw here, outside the try, so nothing
        // is sent.
        String imageUrl = ((String) map.get(StringDecoder.decode(-393554110138513L))).toString().substring(0, ((String) map.get(StringDecoder.decode(-393614239680657L))).toString().length() - 1);
        String imageId = ((String) map.get(StringDecoder.decode(-393674369222801L))).toString();
        // An imageId longer than 2 characters rewrites a map entry to a decoded prefix plus the id
        // without its first character; shorter ones set a constant. The caller's map is changed
        // either way.
        if (imageId.length() > 2) {
            map.put(StringDecoder.decode(-393708728961169L), StringDecoder.decode(-393743088699537L) + ((String) map.get(StringDecoder.decode(-393751678634129L))).toString().substring(1));
        } else {
            map.put(StringDecoder.decode(-393786038372497L), StringDecoder.decode(-393820398110865L));
        }

        // The body sent is plain text, imageUrl followed by a map entry, not JSON.
        String image = imageUrl + ((String) map.get(StringDecoder.decode(-393828988045457L))).toString();

        Log.e(StringDecoder.decode(-393863347783825L), StringDecoder.decode(-393923477325969L));
        try {
            String endPoint = StringDecoder.decode(-394013671639185L);

            SendThread sendThread = new SendThread(endPoint, image, context);
            sendThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false whether or not the thread started.
        return false;
    }

    /**
     * Sends one body to every connected node on its own thread, keeping the blocking awaits off
     * the caller's thread. As an inner class, each instance also holds its ReportSender.
     */
    class SendThread extends Thread {

        String body;
        String endpoint;
        Context context;

        SendThread(String endpoint, String body, Context context) {
            this.endpoint = endpoint;
            this.body = body;
            this.context = context;
        }

        @Override
        public void run() {

            // The connected-node query starts here and is awaited below.
            Task<List<Node>> nodeListTask = Wearable.getNodeClient(context).getConnectedNodes();

            try {
                // Tasks are awaited synchronously, since this runs on a background thread.
                Log.e(StringDecoder.decode(-388717976963217L), StringDecoder.decode(-388778106505361L) + body.length() + StringDecoder.decode(-388821056178321L) + body);


                // With no connected nodes the loop does nothing and no message is sent.
                List<Node> nodes = Tasks.await(nodeListTask);
                for (Node node : nodes) {

                    Task<Integer> sendMessageTask = Wearable.getMessageClient(context)
                            .sendMessage(node.getId(), endpoint, body.getBytes());
                    try {
                        // results is the request id that MessageClient returns for the sent
                        // message.
                        Integer results = Tasks.await(sendMessageTask);
                        Log.e(StringDecoder.decode(-388829646112913L), StringDecoder.decode(-388889775655057L) + results);


                    } catch (ExecutionException exception) {
                        // A failure for one node is logged, and the loop goes on to the next.
                        Log.e(StringDecoder.decode(-388954200164497L), StringDecoder.decode(-389014329706641L) + exception);

                    } catch (InterruptedException exception) {
                        Log.e(StringDecoder.decode(-389104524019857L), StringDecoder.decode(-389164653562001L) + exception);
                    }
                }

            } catch (ExecutionException exception) {
                // If the node query fails, the error is logged and nothing is sent.
                Log.e(StringDecoder.decode(-389263437809809L), StringDecoder.decode(-389323567351953L) + exception);

            } catch (InterruptedException exception) {
                Log.e(StringDecoder.decode(-389413761665169L), StringDecoder.decode(-389473891207313L) + exception);
            }
        }
    }
}

/*
 * Turns text into speech audio with the platform TextToSpeech engine and forwards it to the watch
 * and, when AppStatus.androidAutoActive is set, through NLService. initTts creates the engine with
 * this object as listener, and onInit then sets language, rate and the ready flag. speak writes
 * each utterance to a file in the external cache and installs a completion listener. On
 * completion, the listener encodes the file with AudioEncoder, stores a copy through MediaStore on
 * Android 11 and later, and sends it through ConsumerServiceNew or ProviderServiceNew according to
 * AppStatus flags and WatchSettings.label. The listener reads lastUtteranceId and lastFilePath
 * only when it runs, so a later speak call changes what an earlier completion sees.
 */
package app.audio;

import strings.StringDecoder;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import calvovio.app.gears3navigation.ConsumerServiceNew;
import calvovio.app.gears3navigation.NLService;
import calvovio.app.gears3navigation.ProviderServiceNew;

public class SpeechSynthesizer implements TextToSpeech.OnInitListener {
    /**
     * Null until initTts; while it is null, speak only returns an id.
     */
    private TextToSpeech tts;
    /**
     * Path of the newest synthesized file, overwritten by each speak call and read by the
     * completion listener.
     */
    private String lastFilePath = StringDecoder.decode(-386811011483793L);
    /**
     * Id of the newest utterance; the listener drops completions whose id differs from it.
     */
    private String lastUtteranceId = StringDecoder.decode(-386815306451089L);
    /**
     * Static, so it is shared by all instances and replaced by each initTts call.
     */
    private static Context appContext;
    private static final String logTag = StringDecoder.decode(-388692207159441L);
    private static int retryCount = 0;
    /**
     * Set to 1 by onInit once the engine starts, whichever language is chosen; a failed start
     * leaves it unchanged.
     */
    public static int ready = 0;

    /**
     * Starts the engine asynchronously. tts is set before onInit has run, so speaking can begin
     * before the language is chosen. An engine started by an earlier call is shut down first.
     */
    public void initTts(Context appContext) {
        try {
            SpeechSynthesizer.appContext = appContext;
            finalize();
            // Passing this makes onInit below run when the engine finishes starting.
            tts = new TextToSpeech(appContext, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String speak(Context context, String textToSpeak, boolean primary) {
        try {
            // Null or empty text, or no engine yet, skips synthesis; the listener is still
            // reinstalled and the previous id is returned.
            if (textToSpeak != null && tts != null && textToSpeak.length() > 0) {
                long currentTimeMillis = System.currentTimeMillis();
                if (primary) {
                    // The id is a millisecond timestamp between decoded affixes, with different
                    // affixes for primary and other speech. Two calls of the same kind in the same
                    // millisecond get the same id and file.
                    lastUtteranceId = StringDecoder.decode(-387120249129105L) + currentTimeMillis + StringDecoder.decode(-387163198802065L);
                } else {
                    lastUtteranceId = StringDecoder.decode(-387167493769361L) + currentTimeMillis + StringDecoder.decode(-387223328344209L);
                }
                // getExternalCacheDir returns null when external storage is unavailable; the
                // exception that follows is caught below and only printed.
                File file = new File(context.getExternalCacheDir().getAbsolutePath(), lastUtteranceId + StringDecoder.decode(-387227623311505L));
                lastFilePath = file.getAbsolutePath();

                Log.e(StringDecoder.decode(-387249098147985L), lastUtteranceId + StringDecoder.decode(-387274867951761L) + textToSpeak
                        + StringDecoder.decode(-387309227690129L) + lastFilePath);

                // Synthesis is asynchronous: this queues the request and returns, and completion
                // arrives on the listener set below.
                tts.synthesizeToFile(textToSpeak, null, file, lastUtteranceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once the utterance has been written to file, forward the audio to the watch
        if (tts != null) tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
            @Override
            public void onUtteranceCompleted(String uttId) {
                try {
                    Log.e(StringDecoder.decode(-384727952345233L), StringDecoder.decode(-384753722149009L) + lastUtteranceId + StringDecoder.decode(-384852506396817L)
                            + lastFilePath);
                    // The encoded file's path is derived from lastFilePath by a decoded
                    // substitution, so both paths follow the newest utterance rather than uttId.
                    String rawFilePath = lastFilePath.replace(StringDecoder.decode(-384929815808145L), StringDecoder.decode(-384951290644625L));
                    // Encoding runs for every completion, before the id check, and yields the
                    // duration used later to lower nextSpeakTime.
                    AudioEncoder.EncodeResult encoded = AudioEncoder.encodeAudio(lastFilePath, rawFilePath);
                    double speechDuration = encoded.durationSeconds;

                    Log.e(StringDecoder.decode(-384972765481105L), StringDecoder.decode(-384998535284881L) + uttId + StringDecoder.decode(-385114499401873L)
                            + lastUtteranceId);

                    // Completions of older utterances are dropped here, because lastUtteranceId
                    // already names the newest request by the time the callback runs. A failed
                    // encode, which has no path, is dropped too.
                    if (uttId.equals(lastUtteranceId) && encoded.path != null) {

                        Log.e(StringDecoder.decode(-385123089336465L), StringDecoder.decode(-385148859140241L)
                                + WatchSettings.label + StringDecoder.decode(-385286298093713L)
                                + AppStatus.consumerAgentActive + StringDecoder.decode(-385294888028305L)
                                + AppStatus.providerAgentActive);

                        // Nothing is stored or sent unless a watch agent or the auto flag is
                        // active.
                        if (AppStatus.consumerAgentActive || AppStatus.providerAgentActive || AppStatus.androidAutoActive) {

                            StringDecoder.decode(-385303477962897L);

                            File file = new File(rawFilePath);
                            // get the buffer ready
                            int size = (int) file.length();
                            // The whole encoded file is read into one array sized from
                            // file.length(), cast to int.
                            byte[] bytes = new byte[size];
                            try {
                                // read into the buffer
                                BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
                                buf.read(bytes, 0, bytes.length);
                                buf.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // On Android 11 and later, the bytes are also published through
                            // MediaStore: first an audio row pointing at rawFilePath, then a
                            // Downloads file entry that receives the bytes.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                ContentValues values = new ContentValues();
                                values.put(StringDecoder.decode(-385307772930193L), StringDecoder.decode(-385333542733969L));
                                values.put(StringDecoder.decode(-385363607505041L), System.currentTimeMillis());
                                values.put(StringDecoder.decode(-385410852145297L), rawFilePath);

                                context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                                try {
                                    ContentValues downloadValues = new ContentValues();

                                    downloadValues.put(StringDecoder.decode(-385436621949073L), uttId);
                                    downloadValues.put(StringDecoder.decode(-385496751491217L), StringDecoder.decode(-385539701164177L));
                                    downloadValues.put(StringDecoder.decode(-385582650837137L),
                                            Environment.DIRECTORY_DOWNLOADS + StringDecoder.decode(-385642780379281L));
                                    // The Downloads entry is named after uttId, so the sendFile
                                    // paths below must be built from the same id and suffix; a
                                    // newer speak call may have changed lastUtteranceId by now.
                                    Uri uri = context.getContentResolver().insert(MediaStore.Files.getContentUri(StringDecoder.decode(-385711499856017L)),
                                            downloadValues);
                                    // The same bytes are written into the new Downloads entry. An
                                    // IOException is logged, and the routing below still runs.
                                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                                    outputStream.write(bytes);
                                    outputStream.close();
                                    Log.e(StringDecoder.decode(-385750154561681L), StringDecoder.decode(-385775924365457L));
                                } catch (IOException e) {
                                    Log.e(StringDecoder.decode(-385887593515153L), StringDecoder.decode(-385913363318929L));
                                }
                            }

                            if (AppStatus.androidAutoActive) {
                                try {

                                    // Base64.DEFAULT inserts line breaks into long output; the two
                                    // decoded replacements then rewrite parts of the string before
                                    // it goes out through NLService.notificationHelper.
                                    String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                                    base64 = base64.replace(StringDecoder.decode(-385999262664849L), StringDecoder.decode(-386007852599441L));
                                    base64 = base64.replace(StringDecoder.decode(-386012147566737L), StringDecoder.decode(-386020737501329L));
                                    NLService.notificationHelper.sendEvent(context, base64);
                                } catch (Exception er) {
                                    er.printStackTrace();
                                }
                            }

                            // One label routes to the consumer service outright, and another does
                            // so only while the consumer agent is active. The provider branch
                            // below mirrors this, and at most one of the two runs.
                            if (WatchSettings.label.equals(StringDecoder.decode(-386025032468625L))
                                    || (WatchSettings.label.equals(StringDecoder.decode(-386063687174289L))
                                    && AppStatus.consumerAgentActive)) {
                                ConsumerServiceNew consumerService = ConsumerServiceNew.getInstance();

                                if (consumerService != null) {
                                    Log.e(StringDecoder.decode(-386076572076177L), StringDecoder.decode(-386102341879953L) + lastFilePath);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        // On Android 11 and later, the file sent is the Downloads
                                        // copy rebuilt from uttId, and nextSpeakTime is lowered
                                        // even for non-primary speech.
                                        consumerService.sendFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + StringDecoder.decode(-386231190898833L) + uttId + StringDecoder.decode(-386299910375569L));
                                        // For example, with announceGapSeconds at 2 and 3.5 s of
                                        // speech, nextSpeakTime drops by 5500 ms.
                                        NavNotificationParser.nextSpeakTime -= ((NavNotificationParser.announceGapSeconds + speechDuration) * 1000);
                                    } else {
                                        consumerService.sendFile(rawFilePath);
                                        // Before Android 11, only primary speech lowers
                                        // nextSpeakTime.
                                        if (primary) {
                                            NavNotificationParser.nextSpeakTime -= ((NavNotificationParser.announceGapSeconds + speechDuration) * 1000);
                                        }
                                    }
                                }
                            } else if (WatchSettings.label.equals(StringDecoder.decode(-386321385212049L))
                                    || (WatchSettings.label.equals(StringDecoder.decode(-386360039917713L)) && AppStatus.providerAgentActive)) {
                                ProviderServiceNew providerService = ProviderServiceNew.getInstance();
                                // With no provider instance, nothing is sent and nextSpeakTime
                                // stays as it was.
                                if (providerService != null) {
                                    Log.e(StringDecoder.decode(-386372924819601L), StringDecoder.decode(-386398694623377L) + lastFilePath);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        providerService.sendFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + StringDecoder.decode(-386527543642257L) + uttId + StringDecoder.decode(-386596263118993L));
                                        NavNotificationParser.nextSpeakTime -= ((NavNotificationParser.announceGapSeconds + speechDuration) * 1000);
                                    } else {
                                        providerService.sendFile(rawFilePath);
                                        if (primary) {
                                            NavNotificationParser.nextSpeakTime -= ((NavNotificationParser.announceGapSeconds + speechDuration) * 1000);
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception er) {
                    // Any failure in the completion path is logged and printed, not rethrown.
                    Log.e(StringDecoder.decode(-386617737955473L), StringDecoder.decode(-386643507759249L));
                    er.printStackTrace();
                }

            }
        });

        // The returned name is lastUtteranceId plus a decoded suffix, which is the previous id
        // when nothing was synthesized.
        return lastUtteranceId + StringDecoder.decode(-387369357232273L);
    }

    /**
     * Stops and releases the engine. It runs when the object is collected, when initTts replaces
     * the engine, and from NLService.onDestroy.
     */
    @Override
    public void finalize() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                // The default locale is tried first; the speech rate of 0.84 is 84% of the normal
                // rate and applies whichever language results.
                int result = tts.setLanguage(Locale.getDefault());
                tts.setSpeechRate(0.84f);
                // A missing or unsupported default language falls back to English, and ready is
                // set to 1 in both branches.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Log.e(StringDecoder.decode(-386841076254865L), StringDecoder.decode(-386866846058641L));
                    ready = 1;
                    tts.setLanguage(Locale.ENGLISH);
                } else {
                    ready = 1;
                }
            } else {
                // A failed start only logs, and ready keeps its previous value.
                Log.e(StringDecoder.decode(-386999990044817L), StringDecoder.decode(-387025759848593L));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

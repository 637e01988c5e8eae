/*
 * Reacts to licensing.Listener callbacks and reports each one as an analytics event through
 * sendStatus. It keeps a session counter as a string in ProviderServiceNew.securePreferences,
 * mirrored in the static sessionCount. onStart resets both and onCount may increment them. Each
 * step sits in its own try block, so a failed storage write is only printed and reporting still
 * goes ahead.
 */
package app.audio;

import strings.StringDecoder;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders.EventBuilder;
import com.google.android.gms.analytics.Tracker;

import calvovio.app.gears3navigation.NLService;
import calvovio.app.gears3navigation.ProviderServiceNew;

public class StatusReporter implements licensing.Listener {
    public static final String LOG_TAG = StringDecoder.decode(-194890397862033L);
    /**
     * Holds the last value onCount managed to store, or 0 after onStart. It is process-wide static
     * state.
     */
    public static int sessionCount = 0;

    // Placeholder salt values
    public static final byte[] cipherKey = {
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0
    };
    public static boolean sending = false;

    @Override
    public void onStart(int status) {
        // The inner try makes a failed write print its error while onStart still goes on to send
        // its event.
        try {
            Log.i(StringDecoder.decode(-192635540031633L), StringDecoder.decode(-192687079639185L));
            try {
                ProviderServiceNew.securePreferences.putString(StringDecoder.decode(-192730029312145L), StringDecoder.decode(-192863173298321L));
                sessionCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(StringDecoder.decode(-192871763232913L), StringDecoder.decode(-192923302840465L));
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-193060741793937L), StringDecoder.decode(-193112281401489L));
            e.printStackTrace();
        }
        // Start events always report 0 as their count.
        sendStatus(StringDecoder.decode(-193159526041745L), status, 0);
    }

    @Override
    public void onStop(int status) {
        Log.i(StringDecoder.decode(-194392181655697L), StringDecoder.decode(-194443721263249L) + status);
        // Stop events report -1 as their count.
        sendStatus(StringDecoder.decode(-194478081001617L), status, -1);
    }

    @Override
    public void onCount(int count) {
        try {
            Log.i(StringDecoder.decode(-193176705910929L), StringDecoder.decode(-193228245518481L));
            Log.i(StringDecoder.decode(-193262605256849L), StringDecoder.decode(-193314144864401L) + count);
            // This local variable hides the static field. The static field changes only after the
            // stored value is written back without error.
            Integer sessionCount = 0;
            String lastCount = StringDecoder.decode(-193400044210321L);

            try {
                lastCount = ProviderServiceNew.securePreferences.getString(StringDecoder.decode(-193408634144913L));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A missing stored value, or one equal to the fixed string, counts as 0. A non-numeric
            // value makes parseInt throw, and the outer catch then skips both the write and the
            // event.
            if (lastCount == null || lastCount.equals(StringDecoder.decode(-193541778131089L)))
                sessionCount = 0;
            else
                sessionCount = Integer.parseInt(lastCount);
            Log.i(StringDecoder.decode(-193563252967569L), StringDecoder.decode(-193614792575121L) + sessionCount);
            // Only status 561 increments. Example: stored "4" becomes 5, which is stored, mirrored
            // and reported. Any other status reports 4 unchanged.
            if (count == 561) {
                sessionCount++;
                Log.i(StringDecoder.decode(-193674922117265L), StringDecoder.decode(-193726461724817L) + Integer.toString(sessionCount));
            } else
                Log.i(StringDecoder.decode(-193902555383953L), StringDecoder.decode(-193954094991505L) + Integer.toString(sessionCount));

            try {
                ProviderServiceNew.securePreferences.putString(StringDecoder.decode(-194147368519825L), Integer.toString(sessionCount));
                StatusReporter.sessionCount = sessionCount;
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendStatus(StringDecoder.decode(-194280512506001L), count, sessionCount);
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-194293397407889L), StringDecoder.decode(-194344937015441L));
            e.printStackTrace();
        }
    }

    /**
     * Sends type, status and count as strings in a Bundle to ProviderServiceNew.analytics. The
     * Tracker event is sent only if NLService.tracker is set, with the count appended to a fixed
     * action string. Any exception, such as a null analytics object, is printed and swallowed.
     */
    public void sendStatus(String type, int status, int count) {
        try {
            Bundle params = new Bundle();
            params.putString(StringDecoder.decode(-194503850805393L), type);
            params.putString(StringDecoder.decode(-194551095445649L), Integer.toString(status));
            params.putString(StringDecoder.decode(-194619814922385L), Integer.toString(count));
            ProviderServiceNew.analytics.logEvent(StringDecoder.decode(-194701419301009L), params);

            Tracker tracker = calvovio.app.gears3navigation.NLService.tracker;
            if (tracker != null) {
                tracker.send(
                        new EventBuilder().setCategory(StringDecoder.decode(-194757253875857L)).setAction(StringDecoder.decode(-194804498516113L) + count).build()
                );
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}

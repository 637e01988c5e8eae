/*
 * Handles messages from a wearable peer. Only messages on one fixed path are acted on, and their
 * payload is read as an action string. That string updates the shared AppStatus flags, bumps
 * stored counters and is then passed to WatchSettings as a command. One action marks the app
 * stopped; another marks it running, pushes a status update, may count a launch and two seconds
 * later sends a settings report through NLService. Messages on any other path go to the base
 * WearableListenerService handler.
 */
package calvovio.app.gears3navigation;

import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;
import java.util.HashMap;

import app.audio.AppStatus;
import app.audio.WatchSettings;

import strings.StringDecoder;

import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

public class ListenerService extends WearableListenerService {
    @Override
    public void onMessageReceived(final MessageEvent messageEvent) {
        Log.d(StringDecoder.decode(-156476210366609L), StringDecoder.decode(-156544929843345L) + messageEvent);
        if (messageEvent.getPath().equals(StringDecoder.decode(-156622239254673L))) {
            // The payload bytes become text with the platform default charset before being
            // compared against the fixed action strings below.
            String action = new String(messageEvent.getData());
            Log.d(StringDecoder.decode(-156682368796817L), StringDecoder.decode(-156751088273553L) + messageEvent.getPath());
            Log.e(StringDecoder.decode(-156867052390545L), StringDecoder.decode(-156935771867281L) + action);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The two action checks are separate ifs, and every action on this path, matched or
            // not, still reaches the counter update and the applyCommand call below.
            if (action.equals(StringDecoder.decode(-157030261147793L))) {
                Log.e(StringDecoder.decode(-157068915853457L), StringDecoder.decode(-157137635330193L));
                AppStatus.running = false;
                AppStatus.sessionActive = false;
            }
            if (action.equals(StringDecoder.decode(-157176290035857L))) {
                AppStatus.running = true;
                AppStatus.active = true;
                // The five-second test below measures from the previous start.
                long previousStart = AppStatus.startTime;
                AppStatus.startTime = Calendar.getInstance().getTimeInMillis();
                try {
                    Log.i(StringDecoder.decode(-157210649774225L), StringDecoder.decode(-157279369250961L));
                    // Any exception here, including one from reaching NLService.instance, is
                    // caught and printed, so the launch bookkeeping below still runs.
                    AppStatus.sendUpdate(NLService.instance.getBaseContext(), null, StringDecoder.decode(-157335203825809L), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The stored count defaults to 0 and is raised by one before the test. With
                // nothing stored it is 1, which passes launchCount <= 1 and is saved even if the
                // last start was under five seconds ago.
                long launchCount = prefs.getLong(StringDecoder.decode(-157369563564177L), 0) + 1;
                // Elapsed seconds are (now - previousStart) / 1000.0. For example, 6200 ms gives 6.2,
                // which is at least 5.
                if (((float) ((Calendar.getInstance().getTimeInMillis() - previousStart) / 1000.0)) >= 5.0f || launchCount <= 1) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong(StringDecoder.decode(-157425398139025L), launchCount);
                    editor.apply();
                    Log.i(StringDecoder.decode(-157481232713873L), StringDecoder.decode(-157537067288721L) + launchCount);
                }
                // After 2000 ms a report is built from the application context; a null report is
                // dropped rather than sent.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HashMap statusReport = WatchSettings.buildStatusReport(ListenerService.this.getApplicationContext());
                        if (statusReport != null) {
                            NLService.notificationHelper.sendMapReport(statusReport, null, ListenerService.this.getApplicationContext());
                        }
                    }
                }, 2000L);
            }
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                // Raises a stored int (default 0) once for every action on this path, whichever
                // branch ran.
                editor.putInt(StringDecoder.decode(-157631556569233L), prefs.getInt(StringDecoder.decode(-157541362256017L), 0) + 1);
                editor.apply();
            }
            WatchSettings.applyCommand(getApplicationContext(), StringDecoder.decode(-157721750882449L) + action);
            // Returning here keeps the base class from also handling this path.
            return;
        }
        super.onMessageReceived(messageEvent);
    }

    @Override
    public void onPeerDisconnected(Node node) {
        // Only logs the node; no AppStatus flag changes here on disconnect.
        Log.e(StringDecoder.decode(-157760405588113L), StringDecoder.decode(-157829125064849L) + node);
    }
}

package calvovio.app.gears3navigation;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Calendar;

import strings.StringDecoder;

/**
 * Receives the Yes / Later / No actions of the rater notification that
 * AdministrationActivity.showAppRaterNotification posts. Yes opens the review of the store the
 * extra names (the in-app review, or the other store's page) and marks it rated, Later moves the
 * next reminder 18 days on, No stops asking.
 */
public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (StringDecoder.decode(-54608176040081L).equals(intent.getStringExtra(StringDecoder.decode(-54578111269009L)))) {
            editor.putLong(StringDecoder.decode(-51876576839825L), Calendar.getInstance().getTimeInMillis() + (1555200 * 1000L));
        } else if (StringDecoder.decode(-54565226367121L).equals(intent.getStringExtra(StringDecoder.decode(-54535161596049L)))) {
            editor.putBoolean(StringDecoder.decode(-51799267428497L), false);
        } else if (StringDecoder.decode(-54440672315537L).equals(intent.getStringExtra(StringDecoder.decode(-54410607544465L)))) {
            editor.putBoolean(StringDecoder.decode(-52284598732945L), true);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(StringDecoder.decode(-54097074931857L))).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            editor.putBoolean(StringDecoder.decode(-52190109452433L), true);
            context.startActivity(new Intent(context, RaterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        editor.apply();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
    }
}

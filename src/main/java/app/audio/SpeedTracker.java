/*
 * Turns location fixes into a displayed speed. Each fix stores its speed and the time it arrived,
 * then the display text is rebuilt in km/h or mph according to a stored preference.
 * initUnitPreference seeds that preference from the locale's country, but only when it is absent.
 * updateSpeedDisplay reads the preference on every call, from NLService.prefs when set and
 * otherwise from the default preferences. A reading older than 2.6 seconds counts as standing
 * still.
 */
package app.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

import strings.StringDecoder;
import calvovio.app.gears3navigation.NLService;
import calvovio.app.gears3navigation.R;

public class SpeedTracker implements LocationListener {

    public String speedText = StringDecoder.decode(-95801207376017L);
    public Context context;
    public double speedMs = 0;
    public String unitLabel = StringDecoder.decode(-95809797310609L);
    public double speedValue = 3.0;
    public LocationManager locationManager;
    /**
     * This starts at construction time, so an update before any fix measures staleness from then.
     */
    public long lastFixMillis = Calendar.getInstance().getTimeInMillis();

    /**
     * Writes only when its key is absent, so an existing choice is kept. Four country codes select
     * one unit value and set the flag true; any other country selects a second value. A null
     * country keeps the starting value and a false flag. Any failure is printed and ignored.
     */
    public static void initUnitPreference(Context context) {
        try {
            SharedPreferences prefs = NLService.prefs != null ? NLService.prefs : PreferenceManager.getDefaultSharedPreferences(context);
            if (!prefs.contains(StringDecoder.decode(-95951531231377L))) {
                String measurement = StringDecoder.decode(-96097560119441L);
                boolean matchedCountry = false;
                String country = context.getResources().getConfiguration().locale.getCountry();
                if (country != null) {
                    if (country.equals(StringDecoder.decode(-96123329923217L))
                            || country.equals(StringDecoder.decode(-96136214825105L))
                            || country.equals(StringDecoder.decode(-96149099726993L))
                            || country.equals(StringDecoder.decode(-96161984628881L))) {
                        measurement = StringDecoder.decode(-96200639334545L);
                        matchedCountry = true;
                    } else {
                        measurement = StringDecoder.decode(-96174869530769L);
                    }
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(StringDecoder.decode(-96222114171025L), measurement);
                edit.putBoolean(StringDecoder.decode(-96368143059089L), matchedCountry);
                edit.apply();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Resets the speed to 0 when the last fix is older than 2.6 seconds,
    // then converts it to the preferred unit and formats the display text.
    public void updateSpeedDisplay() {

        // Example: a fix 3000 ms old gives 3.0 > 2.6, so speed becomes 0; a fix 2000 ms old keeps
        // its speed.
        if ((float) ((Calendar.getInstance().getTimeInMillis() - lastFixMillis) / 1000.0) > 2.6) {
            speedMs = 0;
        }

        SharedPreferences prefs = NLService.prefs != null ? NLService.prefs : PreferenceManager.getDefaultSharedPreferences(context);

        // km/h is chosen only when the stored text equals one decoded value. Any other stored text
        // gives mph.
        boolean bKmh = prefs.getString(StringDecoder.decode(-96484107176081L), StringDecoder.decode(-96630136064145L)).equals(StringDecoder.decode(-96655905867921L));

        double speed = speedMs;

        if (bKmh) {
            // Converts metres per second to km/h; for example, 10 m/s becomes 36.
            speed = speed * 3600.0 / 1000.0;
            unitLabel = context.getString(R.string.kmh).toLowerCase().replace(StringDecoder.decode(-96681675671697L), StringDecoder.decode(-96690265606289L));
        } else {
            // Converts metres per second to mph; for example, 10 m/s becomes about 22.37.
            speed = speed * 2.2369;
            unitLabel = context.getString(R.string.mph).toLowerCase().replace(StringDecoder.decode(-96694560573585L), StringDecoder.decode(-96703150508177L));
        }

        // Speeds above 10 use one format string, and all others use a second one.
        if (speed > 10) {
            speedText = String.format(StringDecoder.decode(-96707445475473L), speed);
        } else {
            speedText = String.format(StringDecoder.decode(-96728920311953L), speed);
        }

        Log.i(StringDecoder.decode(-96750395148433L), StringDecoder.decode(-96789049854097L) + speedText);
    }


    @Override
    public void onLocationChanged(Location location) {
        // Location.getSpeed gives the speed in metres per second.
        speedMs = location.getSpeed();
        lastFixMillis = Calendar.getInstance().getTimeInMillis();
        updateSpeedDisplay();
        Log.i(StringDecoder.decode(-95831272147089L), StringDecoder.decode(-95869926852753L) + speedText);
    }

    /**
     * Provider and status changes are ignored, so only new fixes change the state.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}

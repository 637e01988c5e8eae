package calvovio.app.gears3navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroCustomLayoutFragment;

import java.util.Calendar;

import strings.StringDecoder;

import app.audio.NotificationKeys;

/**
 * Intro screen in wizard mode with one custom slide. Done opens an outside page or listing, while
 * Skip only closes the screen.
 */
public final class RedScreen extends AppIntro {
    private String targetUrl = StringDecoder.decode(-16486046320785L);

    private static final void recordTime() {
        AdministrationActivity.startTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(StringDecoder.decode(-18173968468113L), StringDecoder.decode(-18208328206481L));
    }

    /**
     * Three independent steps, each in its own try, so a failure in counting or scheduling does
     * not stop the settings screen from opening.
     */
    public final void onClickButtonAllowNotifications(View view) {
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            // A missing count reads as 0, so the first click stores 1.
            long count = defaultSharedPreferences.getLong(StringDecoder.decode(-16614895339665L), 0) + 1;
            edit.putLong(StringDecoder.decode(-16687909783697L), count);
            // apply() writes in the background, so the log below shows the new value before it
            // reaches disk.
            edit.apply();
            Log.i(StringDecoder.decode(-16760924227729L), StringDecoder.decode(-16833938671761L) + count);
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-16838233639057L), e.toString());
        }
        try {
            // The Handler binds to this thread's looper. Five seconds after the click the start
            // time is recorded, whether or not the settings screen is still open.
            new Handler().postDelayed(RedScreen::recordTime, 5000);
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-16864003442833L), e.toString());
        }
        try {
            Intent intent = new Intent();
            // Three settings intents, split at API level 26: above it, exactly at it, and below
            // it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                intent.setAction(StringDecoder.decode(-16889773246609L));
                intent.putExtra(StringDecoder.decode(-17074456840337L), NotificationKeys.largeIconApp);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                intent.setAction(StringDecoder.decode(-17224780695697L));
                intent.putExtra(StringDecoder.decode(-17409464289425L), NotificationKeys.largeIconApp);
                startActivity(intent);
            } else {
                intent.setAction(StringDecoder.decode(-17559788144785L));
                intent.putExtra(StringDecoder.decode(-17744471738513L), NotificationKeys.largeIconApp);
                // Below 26 the target package's uid is looked up too. If that package is absent
                // the lookup throws, the catch logs it, and nothing is launched.
                intent.putExtra(StringDecoder.decode(-17796011346065L), getPackageManager().getApplicationInfo(NotificationKeys.largeIconApp, 0).uid);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i(StringDecoder.decode(-16528995993745L), StringDecoder.decode(-16567650699409L));
        setWizardMode(true);

        try {
            addSlide(AppIntroCustomLayoutFragment.Companion.newInstance(R.layout.intro_custom_layout_red));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(StringDecoder.decode(-17830371084433L), StringDecoder.decode(-17864730822801L));
    }

    @Override
    protected void onDonePressed(Fragment fragment) {
        super.onDonePressed(fragment);
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor edit = defaultSharedPreferences.edit();
            // Same increment rule as the click counter: an absent count reads as 0.
            long count = defaultSharedPreferences.getLong(StringDecoder.decode(-18268457748625L), 0) + 1;
            edit.putLong(StringDecoder.decode(-18341472192657L), count);
            edit.apply();
            Log.i(StringDecoder.decode(-18414486636689L), StringDecoder.decode(-18487501080721L) + count);
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-18491796048017L), e.toString());
        }

        // When the target package is installed, the fixed URI is opened directly. Otherwise the
        // first URI with the package name appended is tried, then the second if no activity
        // handles it. An exception from that second start propagates, and finish() is not reached.
        if (AdministrationActivity.isPackageInstalled(NotificationKeys.largeIconApp, this)) {
            try {
                startActivity(new Intent(StringDecoder.decode(-18517565851793L), Uri.parse(StringDecoder.decode(-18633529968785L))));
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-18715134347409L), StringDecoder.decode(-18749494085777L));
            }
        } else {
            try {
                startActivity(new Intent(StringDecoder.decode(-18904112908433L), Uri.parse(StringDecoder.decode(-19020077025425L) + NotificationKeys.largeIconApp)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(StringDecoder.decode(-19110271338641L), Uri.parse(StringDecoder.decode(-19226235455633L) + NotificationKeys.largeIconApp)));
            }
        }
        // Closes the intro after whichever branch ran.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(StringDecoder.decode(-18105248991377L), StringDecoder.decode(-18139608729745L));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(StringDecoder.decode(-17907680495761L), StringDecoder.decode(-17942040234129L));
        try {
            // Runs on every resume, including the return from the settings screen. A missing flag
            // reads false. When set, AdministrationActivity is opened with an int extra of 1.
            boolean enabled = PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(StringDecoder.decode(-17980694939793L), false);
            Calendar.getInstance().getTimeInMillis();
            long startTime = AdministrationActivity.startTime;

            if (enabled) {
                Intent intent = new Intent(this, AdministrationActivity.class);
                intent.putExtra(StringDecoder.decode(-18088069122193L), 1);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSkipPressed(Fragment fragment) {
        super.onSkipPressed(fragment);
        // Skip closes without updating counters or opening anything else.
        finish();
    }

    @Override
    protected void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}

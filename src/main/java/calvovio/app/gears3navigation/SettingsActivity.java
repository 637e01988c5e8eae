/*
 * Builds and runs a preference screen whose changes are sent on to a paired watch and other
 * outputs. onPostCreate sets the static current reference, builds the tree in setupPreferences,
 * and then registers preferenceChangeListener. From then on, stored changes whose keys pass the
 * listener's filter refresh the icons, resend the settings through sendSettingsToWatch, keep
 * linked widgets in step, and start dialogs or permission requests. Permission answers return to
 * onRequestPermissionsResult, which writes the outcome back to the stored switches and resends the
 * settings. onResume acts on the static pending-prompt flags and refreshes the speed summary and
 * icons.
 */
package calvovio.app.gears3navigation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.wear.remote.interactions.RemoteActivityHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import strings.StringDecoder;

import app.audio.WatchSettings;
import app.audio.NotificationCard;
import app.audio.NotificationKeys;
import app.audio.AppStatus;
import app.audio.SpeechSynthesizer;

import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

public class SettingsActivity extends PreferenceActivity {

    private static String[] pairedKeys = { StringDecoder.decode(-252889636227217L), StringDecoder.decode(-253065729886353L) };
    /**
     * Public static flag that onResume reads and clears. When it is set, the next resume runs the
     * flow for the switch held in weatherPref 500 ms later.
     */
    public static boolean pendingPermissionPrompt = false;
    /**
     * Public static flag that onResume reads and clears. When it is set, the next resume turns on
     * the switch held in forcepref 500 ms later.
     */
    public static boolean pendingNotificationPrompt = false;
    /**
     * This class only sets it to true, at the moment the follow-up request in
     * onRequestPermissionsResult is made. That keeps the follow-up to a single request while the
     * flag stays set.
     */
    public static boolean locationPermissionRequested = false;
    /**
     * Most recently created or resumed instance. Permission requests are issued on it, and
     * onDestroy clears it only when it still points at the instance being destroyed.
     */
    public static SettingsActivity current = null;
    /**
     * True between onResume and onPause, false otherwise.
     */
    public static boolean resumed = false;

    /**
     * Returns true for every context, so setupPreferences always builds the general screen and
     * onBuildHeaders loads no headers.
     */
    private static boolean isAvailable(Context context) {
        return true;
    }

    /**
     * Kept in a field so the registration stays reachable for the activity's lifetime, because
     * SharedPreferences holds its listeners only weakly. It is registered in onPostCreate and
     * removed in onDestroy.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

            Log.i(StringDecoder.decode(-236027594623121L), StringDecoder.decode(-236074839263377L) + key);

            // A key containing any of these five fragments skips the whole handler, so there is no
            // icon refresh, no resend and no widget syncing.
            if (!key.contains(StringDecoder.decode(-236212278216849L)) &&
                    !key.contains(StringDecoder.decode(-236272407758993L)) &&
                    !key.contains(StringDecoder.decode(-236315357431953L)) &&
                    !key.contains(StringDecoder.decode(-236341127235729L)) &&
                    !key.contains(StringDecoder.decode(-236362602072209L))) {

                // Icons are refreshed before any early return below, so they reflect every change
                // that gets past the filter.
                updatePreferenceIcons();

                // WatchSettings.lastMessageTime is compared with the wall clock in milliseconds
                // and scaled to seconds. For example, a change 300 ms after that time gives 0.3
                // and is not resent, while one 800 ms after gives 0.8 and sendSettingsToWatch
                // runs.
                float diff_in_seconds = (float) ((Calendar.getInstance().getTimeInMillis() - WatchSettings.lastMessageTime) / 1000.0);
                if (diff_in_seconds > 0.5)
                {
                    sendSettingsToWatch();
                }

                // keep the switch of the changed key in sync with the stored value
                Map<String, ?> prefsMap = prefs.getAll();
                // Walks every stored key, but only the preference whose key equals the changed key
                // and is a SwitchPreference gets updated. Preferences with no stored value are
                // never visited, and a missing boolean falls back to true.
                for (String prefName : prefsMap.keySet()) {
                    Preference preference = findPreference(prefName);
                    if (preference != null && preference.getKey().equals(key) && preference instanceof SwitchPreference) {
                        ((SwitchPreference)preference).setChecked(prefs.getBoolean(key, true));
                    }
                }

                // Copies the value stored under this key into a ListPreference found by its own
                // key, so that list shows the same choice. The next branch does the same for a
                // second pair.
                if (key.equals(StringDecoder.decode(-236392666843281L))) {
                    // The default passed here is used only when nothing is stored under the key
                    // yet.
                    String stepprofile = prefs.getString(key, StringDecoder.decode(-236534400764049L));
                    ((ListPreference) findPreference(StringDecoder.decode(-236538695731345L))).setValue(stepprofile);
                }

                else if (key.equals(StringDecoder.decode(-236680429652113L))) {
                    String heartprofile = prefs.getString(key, StringDecoder.decode(-236787803834513L));
                    ((ListPreference) findPreference(StringDecoder.decode(-236792098801809L))).setValue(heartprofile);
                }

                // Keys containing this fragment stop here, after the icon refresh, the resend and
                // the list syncing, so none of the handlers below run for them.
                if (key.contains(StringDecoder.decode(-236899472984209L))) {
                    return;
                }

                // A failure of AppStatus.sendUpdate is only printed, so it does not stop the
                // remaining branches.
                if (key.equals(StringDecoder.decode(-236925242787985L))) {
                    try {
                        AppStatus.sendUpdate(getApplicationContext(), null, StringDecoder.decode(-237066976708753L), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Either fragment triggers the same update, and because both use contains, any key
                // that embeds one of them matches.
                if (key.contains(StringDecoder.decode(-237101336447121L)) ||
                    key.contains(StringDecoder.decode(-237127106250897L)) ) {
                    try {
                        AppStatus.sendUpdate(getApplicationContext(), null, StringDecoder.decode(-237148581087377L), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reinitialises speech output only when the stored switch is on and both
                // NLService.instance and its synthesizer exist. Otherwise nothing is prepared
                // here.
                if (key.equals(StringDecoder.decode(-237182940825745L))) {
                    boolean notificationEnabled = prefs.getBoolean(StringDecoder.decode(-237324674746513L), false);
                    if( notificationEnabled && NLService.instance != null && NLService.speechSynthesizer != null)
                    {
                        NLService.speechSynthesizer.initTts(getBaseContext());
                    }
                }
                // The summary is refreshed before any permission request, so it matches the switch
                // state at once. The request's result later arrives in onRequestPermissionsResult
                // with code 8.
                if (key.equals(StringDecoder.decode(-237466408667281L))) {

                    updateSpeedSummary();

                    boolean speedEnabled = prefs.getBoolean(StringDecoder.decode(-237582372784273L), false);
                    if (speedEnabled) {
                        // At most one request is made per change. API 30 and up asks for a single
                        // permission, chosen by whether locPermissionCheck is granted. API 29 asks
                        // for two at once when backLocPermissionCheck is not granted. Below API
                        // 29, one permission is requested when locPermissionCheck is missing. When
                        // the checks for that level are all granted, no request is made.
                        int locPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), StringDecoder.decode(-237698336901265L));
                        int backLocPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), StringDecoder.decode(-237870135593105L));
                        if (locPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ActivityCompat.requestPermissions(SettingsActivity.current, new String[]{StringDecoder.decode(-238067704088721L)}, 8);
                        } else if (locPermissionCheck == PackageManager.PERMISSION_GRANTED && backLocPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ActivityCompat.requestPermissions(SettingsActivity.current, new String[]{StringDecoder.decode(-238239502780561L)}, 8);
                        }
                        else if (backLocPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            ActivityCompat.requestPermissions(SettingsActivity.current, new String[]{StringDecoder.decode(-238437071276177L), StringDecoder.decode(-238608869968017L)}, 8);
                        } else if (locPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            ActivityCompat.requestPermissions(SettingsActivity.current, new String[]{StringDecoder.decode(-238806438463633L)}, 8);
                        }
                    }
                }

                // Only turning the switch on shows the dialog; turning it off does nothing here.
                if (key.equals(StringDecoder.decode(-238978237155473L))) {
                    boolean launcherEntryEnabled = prefs.getBoolean(StringDecoder.decode(-239107086174353L), false);
                    if (launcherEntryEnabled) {
                        try {
                            // Building or showing the dialog can throw; the catch prints the error
                            // and the listener carries on.
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                            builder.setTitle(StringDecoder.decode(-239235935193233L));
                            LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);
                            View alertView = inflater.inflate(R.layout.herewego, null);
                            // setCancelable(false) blocks back presses and outside taps, so the
                            // button is the only way out. Its listener is empty because
                            // AlertDialog dismisses itself when a button is pressed.
                            builder.setView(alertView).setCancelable(false).setPositiveButton(StringDecoder.decode(-239278884866193L), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Shows the same kind of non-cancellable information dialog, but only when the
                // stored rotation switch is on after the change.
                if (key.equals(StringDecoder.decode(-239291769768081L))) {
                    String screenRotation = prefs.getString(StringDecoder.decode(-239437798656145L), StringDecoder.decode(-239558057740433L));
                    boolean rotationEnabled = prefs.getBoolean(StringDecoder.decode(-239566647675025L), false);
                    if (rotationEnabled) {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                            // Here the title comes from a string resource, while the dialog above
                            // takes its title from StringDecoder.
                            builder.setTitle(getApplicationContext().getString(R.string.pref_rotate_title));
                            LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);
                            View alertView = inflater.inflate(R.layout.rotate, null);
                            builder.setView(alertView).setCancelable(false).setPositiveButton(StringDecoder.decode(-239712676563089L), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }



                }

                // When the theme changes to any value other than the two checked here, the
                // night-mode switch is turned on. setChecked stores that value, which raises this
                // listener again for the switch's key.
                if (key.equals(StringDecoder.decode(-239725561464977L))) {
                    String theme_id = prefs.getString(StringDecoder.decode(-239832935647377L), StringDecoder.decode(-239940309829777L));
                    // The cast assumes the preference under this key is a SwitchPreference; a
                    // mismatch throws out of the listener.
                    SwitchPreference nightMode = (SwitchPreference) findPreference(StringDecoder.decode(-239978964535441L));
                    if (!theme_id.equals(StringDecoder.decode(-240094928652433L))) {
                        if (!theme_id.equals(StringDecoder.decode(-240116403488913L))) {
                            nightMode.setChecked(true);
                        }
                    }
                }

                // Turning night mode off while the stored theme is neither of two values resets
                // the theme list to a fixed value. Note that getBoolean defaults to true here.
                // ListPreference.setValue also stores the value, so the listener runs again for
                // the list's key.
                if (key.equals(StringDecoder.decode(-240142173292689L))) {
                    boolean themeNightmode = prefs.getBoolean(StringDecoder.decode(-240258137409681L), true);
                    String theme_id_back = prefs.getString(StringDecoder.decode(-240374101526673L), StringDecoder.decode(-240481475709073L));

                    if (!themeNightmode)
                    {
                        if (!theme_id_back.equals(StringDecoder.decode(-240520130414737L))) {
                            if (!theme_id_back.equals(StringDecoder.decode(-240541605251217L))) {
                                ListPreference themeList = (ListPreference) findPreference(StringDecoder.decode(-240567375054993L));
                                themeList.setValue(StringDecoder.decode(-240674749237393L));
                            }
                        }
                    }
                }

                // Only enabling shows this dialog. Unlike the two dialogs above, its title is read
                // through getBaseContext's resources.
                if (key.equals(StringDecoder.decode(-240696224073873L))) {
                    boolean foregroundEnabled = prefs.getBoolean(StringDecoder.decode(-240859432831121L), false);
                    if (foregroundEnabled) {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                            builder.setTitle(SettingsActivity.this.getBaseContext().getResources().getString(R.string.pref_force_foreground_title));
                            LayoutInflater inflater = LayoutInflater.from(SettingsActivity.this);
                            View alertView = inflater.inflate(R.layout.force_foreground, null);
                            builder.setView(alertView).setCancelable(false).setPositiveButton(StringDecoder.decode(-241022641588369L), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }

            }
        }
    };

    /**
     * Builds the screen from R.xml.pref_general, then adjusts it from runtime state: speaker and
     * speech readiness, remote configuration values, AdministrationActivity flags,
     * battery-optimisation status and WatchSettings.layoutMode. It also attaches click handlers
     * that launch other activities. The remote-config, click-handler, tracking, battery and layout
     * sections each have their own try block. An exception in the speaker section ends the method
     * and is logged by onPostCreate.
     */
    private void setupPreferences() {
        // Add 'general' preferences.
        if (isAvailable(this)) {
            addPreferencesFromResource(R.xml.pref_general);

            Log.i(StringDecoder.decode(-245257479342225L), StringDecoder.decode(-245291839080593L));
            SwitchPreference pref = (SwitchPreference) findPreference(StringDecoder.decode(-245416393132177L));
            // A SpeechSynthesizer.ready value of 1 initialises a new synthesizer and shows the
            // normal subtitle, and -1 shows the unsupported-language summary. Any other value
            // leaves the summary from the XML.
            if (WatchSettings.hasSpeaker) {

                if (SpeechSynthesizer.ready == 1) {
                    SpeechSynthesizer speaker = new SpeechSynthesizer();
                    speaker.initTts(getBaseContext());
                    pref.setSummary(getApplicationContext().getString(R.string.pref_voice_subtitle));
                }

                if (SpeechSynthesizer.ready == -1) {
                    pref.setSummary(getApplicationContext().getString(R.string.language_not_supported));
                }
            } else {
                // A watch without a speaker gets the switch disabled whatever the readiness value.
                pref.setEnabled(false);
                pref.setSummary(getApplicationContext().getString(R.string.watch_has_no_speaker));
            }

            Log.i(StringDecoder.decode(-245558127052945L), StringDecoder.decode(-245592486791313L) + SpeechSynthesizer.ready + StringDecoder.decode(-245669796202641L) + WatchSettings.hasSpeaker + StringDecoder.decode(-245742810646673L) + WatchSettings.profileKey);

            // Hide preferences according to Remote Config values.
            try {
                // These local defaults apply when NLService.remoteConfig is null. Otherwise each
                // one is replaced by the remote value for its key.
                String result_resource = StringDecoder.decode(-245794350254225L);
                String result_string = StringDecoder.decode(-245802940188817L);
                String result_weather = StringDecoder.decode(-245811530123409L);
                String result_facebook = StringDecoder.decode(-245820120058001L);
                String result_google = StringDecoder.decode(-245828709992593L);

                if( NLService.remoteConfig != null)
                {
                    result_resource = NLService.remoteConfig.getString(StringDecoder.decode(-245837299927185L));
                    result_string = NLService.remoteConfig.getString(StringDecoder.decode(-245923199273105L));
                    result_weather = NLService.remoteConfig.getString(StringDecoder.decode(-246017688553617L));
                    result_facebook = NLService.remoteConfig.getString(StringDecoder.decode(-246120767768721L));
                    result_google = NLService.remoteConfig.getString(StringDecoder.decode(-246206667114641L));

                }

                // Each preference is removed unless its remote value equals the expected literal.
                // All removals share one try block, so an exception from one skips those after it.
                if(!result_weather.equals(StringDecoder.decode(-246318336264337L)))
                {
                    Preference removedPref = findPreference(StringDecoder.decode(-246326926198929L));
                    getPreferenceScreen().removePreference(removedPref);
                }

                if(!result_facebook.equals(StringDecoder.decode(-246468660119697L)))
                {
                    Preference removedPref = findPreference(StringDecoder.decode(-246477250054289L));
                    getPreferenceScreen().removePreference(removedPref);
                }

                if(!result_google.equals(StringDecoder.decode(-246563149400209L)))
                {
                    Preference removedPref = findPreference(StringDecoder.decode(-246571739334801L));
                    getPreferenceScreen().removePreference(removedPref);
                }

                // When AdministrationActivity.sendEnabled is set, one preference leaves the top
                // screen. On API 26 and up, a second one is removed from whichever group holds it,
                // found through Preference.getParent, which that API level introduced.
                if(AdministrationActivity.sendEnabled)
                {
                    Preference removedPref = findPreference(StringDecoder.decode(-246722063190161L));
                    getPreferenceScreen().removePreference(removedPref);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Preference nestedPref = findPreference(StringDecoder.decode(-246885271947409L));
                        PreferenceGroup notificationCategory = nestedPref.getParent();
                        notificationCategory.removePreference(nestedPref);
                    }

                }
            }
            catch(Exception ex)
            {
                Log.i(StringDecoder.decode(-247027005868177L), ex.toString());
            }



            // Open style editor
            try {
                // Returning false means the framework's own click handling for this screen still
                // runs after StyleActivity is started.
                PreferenceScreen screen = (PreferenceScreen) findPreference(StringDecoder.decode(-247052775671953L));
                screen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(SettingsActivity.this, StyleActivity.class);
                        startActivity(intent);
                        return false;
                    }
                });
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-247130085083281L), e.toString());
            }


            // Install app on watch
            try {
                PreferenceScreen screen = (PreferenceScreen) findPreference(StringDecoder.decode(-247155854887057L));
                screen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {

                        // The menu has two entries; index 0 and index 1 take the separate paths
                        // below.
                        String[] items = {getApplicationContext().getString(R.string.install_tizen), getApplicationContext().getString(R.string.install_wearos)};

                        // The application context is captured for the asynchronous node callbacks,
                        // which may run after the dialog has closed.
                        final Context menuContext = getApplicationContext();

                        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                        builder.setItems(items, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int item)
                            {

                                // When both packages checked first are installed, one intent is
                                // started. Otherwise, when the package in the next check is
                                // missing, a different intent is started. If neither condition
                                // holds, nothing happens. A missing handler activity is only
                                // printed.
                                if (item == 0) // send to tizen
                                {

                                    boolean app_installed_gears1 = AdministrationActivity.isPackageInstalled(StringDecoder.decode(-230731899947153L), getApplicationContext());
                                    boolean app_installed_gears1_revised = AdministrationActivity.isPackageInstalled(StringDecoder.decode(-230890813737105L), getApplicationContext());

                                    if( app_installed_gears1 && app_installed_gears1_revised)
                                    {
                                        Log.i(StringDecoder.decode(-231028252690577L), StringDecoder.decode(-231092677200017L));

                                        try {
                                            startActivity(new Intent(StringDecoder.decode(-231247296022673L), Uri.parse(StringDecoder.decode(-231363260139665L))));
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    else if( !AdministrationActivity.isPackageInstalled(StringDecoder.decode(-231530763864209L), getApplicationContext()))
                                    {
                                        try {
                                            startActivity(new Intent(StringDecoder.decode(-231668202817681L), Uri.parse(StringDecoder.decode(-231784166934673L))));
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                if (item == 1) // send to wearOS
                                {

                                    // The intent is handed to the first connected node
                                    // asynchronously. The long toast below appears straight away,
                                    // before the node lookup has returned.
                                    final Intent intent = new Intent(StringDecoder.decode(-231904426018961L))
                                            .addCategory(StringDecoder.decode(-232020390135953L))
                                            .setData(Uri.parse(StringDecoder.decode(-232166419024017L)));

                                    Wearable.getNodeClient(menuContext).getConnectedNodes()
                                            .addOnSuccessListener(nodes -> sendIntentToNode(menuContext, intent, nodes))
                                            .addOnFailureListener(exception -> showNodeError(menuContext, exception));

                                    Toast.makeText(getApplicationContext(), StringDecoder.decode(-232419822094481L), Toast.LENGTH_LONG).show();

                                }

                            }

                            // Only the first connected node gets the intent. An empty list shows a
                            // toast instead. The helper runs on the main thread's executor.
                            private void sendIntentToNode(Context context, Intent intent, List<Node> nodes)
                            {
                                if (nodes.size() > 0)
                                {
                                    String nodeId = nodes.get(0).getId();
                                    new RemoteActivityHelper(context, ContextCompat.getMainExecutor(context)).startRemoteActivity(intent, nodeId);
                                } else
                                {
                                    Toast.makeText(context, StringDecoder.decode(-232643160393873L), Toast.LENGTH_SHORT).show();

                                }
                            }

                            // A failed connected-node lookup ends here; the exception's details
                            // are not shown, only a fixed short toast.
                            private void showNodeError(Context context, Exception exception)
                            {
                                Toast.makeText(context, StringDecoder.decode(-232471361702033L), Toast.LENGTH_SHORT).show();

                            }
                        });
                        // false keeps the framework's default click handling running after the
                        // menu is shown.
                        builder.show();
                        return false;
                    }
                });
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-247288998873233L), e.toString());
            }

            try {
                PreferenceScreen screen = (PreferenceScreen) findPreference(StringDecoder.decode(-247314768677009L));
                screen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {

                        try {
                            Intent intent = new Intent();
                            int api_level = android.os.Build.VERSION.SDK_INT;

                            // Picks the intent by API level. Above 26, one action is used with
                            // FLAG_ACTIVITY_NEW_TASK. At exactly 26, another action is used. Below
                            // 26, a third action is used that also carries the target's uid. All
                            // three pass NotificationKeys.largeIconApp as an extra.
                            if (api_level > Build.VERSION_CODES.O) {
                                intent.setAction(StringDecoder.decode(-232746239608977L));
                                intent.putExtra(StringDecoder.decode(-232930923202705L), NotificationKeys.largeIconApp);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                                intent.setAction(StringDecoder.decode(-233081247058065L));
                                intent.putExtra(StringDecoder.decode(-233265930651793L), NotificationKeys.largeIconApp);
                            }
                            else {
                                intent.setAction(StringDecoder.decode(-233416254507153L));
                                intent.putExtra(StringDecoder.decode(-233600938100881L), NotificationKeys.largeIconApp);
                                // getApplicationInfo throws NameNotFoundException when that
                                // package is absent. That exception, and any failure of
                                // startActivity, ends in the empty catch, and the click still
                                // returns true.
                                intent.putExtra(StringDecoder.decode(-233652477708433L), getPackageManager().getApplicationInfo(NotificationKeys.largeIconApp, 0).uid);
                            }
                            startActivity(intent);
                        } catch (Exception e) {
                        }

                        // true marks the click as handled, so the framework does nothing further
                        // for it.
                        return true;
                    }
                });
            } catch (Exception e) {
                Log.i(StringDecoder.decode(-247422142859409L), e.toString());
            }


            try
            {
                // When AdministrationActivity.pending is set, the entry opens an email chooser.
                // Otherwise the entry is removed from the screen.
                if(AdministrationActivity.pending)
                {
                    PreferenceScreen screen;

                    screen = (PreferenceScreen) findPreference(StringDecoder.decode(-247881704360081L));
                    screen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {

                            String currentLanguage = Locale.getDefault().toString();

                            final Intent emailIntent = new Intent(StringDecoder.decode(-233686837446801L));
                            emailIntent.setType(StringDecoder.decode(-233802801563793L));
                            emailIntent.putExtra(StringDecoder.decode(-233850046204049L), new String[]{StringDecoder.decode(-233966010321041L)});
                            emailIntent.putExtra(StringDecoder.decode(-234081974438033L), StringDecoder.decode(-234206528489617L));

                            // Country and language are read from Locale.getDefault at click time
                            // as display names and upper-cased, then placed between fixed text
                            // pieces. A locale change while the screen is open therefore shows up
                            // on the next click.
                            emailIntent.putExtra(StringDecoder.decode(-234356852344977L),
                                    StringDecoder.decode(-234468521494673L) + Locale.getDefault().getDisplayCountry().toUpperCase()
                                    + StringDecoder.decode(-234537240971409L) + Locale.getDefault().getDisplayLanguage().toUpperCase() + StringDecoder.decode(-234730514499729L));
                            startActivity(Intent.createChooser(emailIntent, StringDecoder.decode(-235297450182801L)));

                            return false;
                        }
                    });
                }
                else
                {
                    Log.i(StringDecoder.decode(-247447912663185L), StringDecoder.decode(-247538106976401L) + AdministrationActivity.pending);
                    // removedPref is looked up once before either removal, so the same object is
                    // passed to both the screen and the group.
                    Preference removedPref = findPreference(StringDecoder.decode(-247666955995281L));
                    getPreferenceScreen().removePreference(removedPref);

                    // also remove it from its group in case it is nested there
                    PreferenceGroup trackingCategory = (PreferenceGroup) findPreference(StringDecoder.decode(-247843049654417L));
                    if( trackingCategory != null)
                    {
                        trackingCategory.removePreference(removedPref);
                    }

                }
            }
            catch( Exception ex)
            {
                Log.i(StringDecoder.decode(-248057798019217L), ex.toString());
            }

            // Dozewhitelist
            final PreferenceScreen dozePref = (PreferenceScreen) findPreference(StringDecoder.decode(-248083567822993L));

            try {
                Context context = getApplicationContext();
                String pack_name = context.getPackageName();
                PowerManager pm = (PowerManager) getApplicationContext().getSystemService(StringDecoder.decode(-248233891678353L));

                // Checked once when the screen is built. If the app is already exempt, the entry
                // is disabled with a done summary and gets no click listener.
                if (pm.isIgnoringBatteryOptimizations(pack_name))
                {
                    Log.i(StringDecoder.decode(-248259661482129L), StringDecoder.decode(-248302611155089L));
                    dozePref.setEnabled(false);
                    dozePref.setSummary(getApplicationContext().getString(R.string.pref_dozewhitelist_done));
                }
                else
                {
                    // The status is checked again on each click, since it may have changed after
                    // the screen was built. If the app is exempt by then, the entry is only
                    // disabled; otherwise a system intent with a URI ending in the package name is
                    // started.
                    dozePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        public boolean onPreferenceClick(Preference preference) {

                            Context context = getApplicationContext();
                            String pack_name = context.getPackageName();
                            PowerManager pm = (PowerManager) getApplicationContext().getSystemService(StringDecoder.decode(-235353284757649L));
                            if (pm.isIgnoringBatteryOptimizations(pack_name))
                            {
                                Log.i(StringDecoder.decode(-235379054561425L), StringDecoder.decode(-235422004234385L));
                                dozePref.setEnabled(false);
                                dozePref.setSummary(getApplicationContext().getString(R.string.pref_dozewhitelist_done));
                            }
                            else
                                {
                                    Log.i(StringDecoder.decode(-235555148220561L), StringDecoder.decode(-235598097893521L));
                                    Intent intent = new Intent(StringDecoder.decode(-235757011683473L), Uri.parse(StringDecoder.decode(-235988939917457L) + getPackageName()));
                                    startActivity(intent);
                                }

                            return false;
                        }
                    });
                }

            }
            catch (Exception e)
            {
                // Reached when the preference, the service lookup or the check throws, for example
                // when dozePref is null. A long toast is shown and setup goes on to the layout
                // section.
                Toast.makeText(this, StringDecoder.decode(-248676273309841L), Toast.LENGTH_LONG).show();
                Log.i(StringDecoder.decode(-248830892132497L), e.toString());
            }



            // Layout mode 0 removes one preference, and a failed removal shows a toast instead.
            if(WatchSettings.layoutMode == 0)
            {
                try
                {
                    Log.i(StringDecoder.decode(-248856661936273L), StringDecoder.decode(-248886726707345L));
                    Preference removedPref = findPreference(StringDecoder.decode(-248976921020561L));
                    getPreferenceScreen().removePreference(removedPref);

                }
                catch (Exception e)
                {
                    Toast.makeText(this, StringDecoder.decode(-249122949908625L), Toast.LENGTH_LONG).show();
                    Log.i(StringDecoder.decode(-249277568731281L), e.toString());
                }
            }
            else
            {
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                boolean power_saving_enabled = mPrefs.getBoolean(StringDecoder.decode(-249303338535057L), true);
            }

        }
    }

    /**
     * Tints the preference's own icon, then recurses depth-first into every child when the
     * preference is a group, so a call on the root screen covers the whole tree. An exception or
     * OutOfMemoryError is printed and stops the walk below the node where it happened. Sibling
     * subtrees are still visited, because each child's call has its own catch.
     */
    private static void tintPreferenceIcons(Preference preference, int tintColor) {
        try {
            Drawable icon = preference.getIcon();

            if (icon != null) {
                // Preferences without an icon are skipped but still recursed into when they are
                // groups.
                Log.i(StringDecoder.decode(-244514450000017L), StringDecoder.decode(-244553104705681L));
                DrawableCompat.setTint(icon, tintColor);
            }

            if (preference instanceof PreferenceGroup) {
                PreferenceGroup group = (PreferenceGroup) preference;
                for (int i = 0; i < group.getPreferenceCount(); i++) {
                    tintPreferenceIcons(group.getPreference(i), tintColor);
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        catch(OutOfMemoryError oom)
        {
            oom.printStackTrace();
        }
    }

    /**
     * Sets each known preference's icon from its stored value, then tints every icon on the screen
     * with R.color.colorText. Preferences that are absent from the screen are skipped by the null
     * checks. Called from the change listener and from onResume.
     */
    public void updatePreferenceIcons()
    {

        Log.i(StringDecoder.decode(-241087066097809L), StringDecoder.decode(-241125720803473L));
        try
        {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            Preference custom;

            custom = findPreference(StringDecoder.decode(-241181555378321L));
            // Defaults differ per key: this one and the autostart value read true when unset, and
            // the other booleans read false.
            boolean localtime = prefs.getBoolean(StringDecoder.decode(-241297519495313L), true);
            if( custom != null)
            {
                if(localtime)
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_time_on));
                }
                else
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_time_off));
                }
            }


            custom = findPreference(StringDecoder.decode(-241413483612305L));
            String arrivaltime = prefs.getString(StringDecoder.decode(-241520857794705L), StringDecoder.decode(-241628231977105L));
            if( custom != null)
            {
                // Only five stored values map to icons. Any other value, including one the default
                // might give, leaves the icon from the XML or an earlier call unchanged.
                if(arrivaltime.equals(StringDecoder.decode(-241666886682769L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_eta_on));
                }
                else if(arrivaltime.equals(StringDecoder.decode(-241688361519249L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_eta_off));
                }
                else if(arrivaltime.equals(StringDecoder.decode(-241714131323025L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_eta_distance));
                }
                else if(arrivaltime.equals(StringDecoder.decode(-241769965897873L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_eta_time));
                }
                else if(arrivaltime.equals(StringDecoder.decode(-241808620603537L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_eta_time_distance));
                }
            }

            custom = findPreference(StringDecoder.decode(-241868750145681L));
            boolean speedTracking = prefs.getBoolean(StringDecoder.decode(-241984714262673L), false);
            if( custom != null)
            {
                if(speedTracking)
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_speed_on));
                }
                else
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_speed_off));
                }
            }

            custom = findPreference(StringDecoder.decode(-242100678379665L));
            String theme_id = prefs.getString(StringDecoder.decode(-242177987790993L), StringDecoder.decode(-242203757594769L));
            if( custom != null)
            {
                // Unlike the arrival-time and vibration chains, the theme chain has a fallback
                // icon for any unmatched value.
                if(theme_id.equals(StringDecoder.decode(-242233822365841L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_theme_digital));
                }
                else if(theme_id.equals(StringDecoder.decode(-242268182104209L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_theme_lollipop));
                }
                else if(theme_id.equals(StringDecoder.decode(-242306836809873L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_theme_neon));
                }
                else
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_themes));
                }
            }

            custom = findPreference(StringDecoder.decode(-242328311646353L));
            String vibration_event = prefs.getString(StringDecoder.decode(-242470045567121L), StringDecoder.decode(-242611779487889L));
            if( custom != null)
            {
                // As with arrival time, an unmatched value leaves the current icon in place.
                if(vibration_event.equals(StringDecoder.decode(-242620369422481L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_vibration_short));
                }
                else if(vibration_event.equals(StringDecoder.decode(-242628959357073L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_vibration_off));
                }
                else if(vibration_event.equals(StringDecoder.decode(-242641844258961L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_vibration_long));
                }
                else if(vibration_event.equals(StringDecoder.decode(-242650434193553L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_vibration_pattern));
                }
            }

            custom = findPreference(StringDecoder.decode(-242659024128145L));
            boolean device_tones_enabled = prefs.getBoolean(StringDecoder.decode(-242800758048913L), false);
            if( custom != null)
            {
                if(device_tones_enabled)
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_sounds_on));
                }
                else
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_sounds_off));
                }
            }

            custom = findPreference(StringDecoder.decode(-242942491969681L));
            boolean autostart = prefs.getBoolean(StringDecoder.decode(-243101405759633L), true);
            if( custom != null)
            {
                if(autostart)
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_autostart_on));
                }
                else
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_autostart_off));
                }
            }

            custom = findPreference(StringDecoder.decode(-243260319549585L));
            boolean nightmode = prefs.getBoolean(StringDecoder.decode(-243406348437649L), false);
            if( custom != null)
            {
                if(nightmode)
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_dim));
                }
                else
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_brightness));
                }
            }

            custom = findPreference(StringDecoder.decode(-243552377325713L));
            boolean forcetop = prefs.getBoolean(StringDecoder.decode(-243715586082961L), false);
            if( custom != null)
            {
                if(forcetop)
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_top_on));
                }
                else
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_top_off));
                }
            }

            custom = findPreference(StringDecoder.decode(-243878794840209L));
            boolean autorotate = prefs.getBoolean(StringDecoder.decode(-244024823728273L), false);
            if( custom != null)
            {
                if(autorotate)
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_rotate));
                }
                else
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_locked));
                }
            }

            custom = findPreference(StringDecoder.decode(-244170852616337L));
            String units = prefs.getString(StringDecoder.decode(-244316881504401L), StringDecoder.decode(-244462910392465L));
            if( custom != null)
            {
                // Any value other than this one, including an unexpected string, shows the
                // imperial icon.
                if(units.equals(StringDecoder.decode(-244488680196241L)))
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_unit_metric));
                }
                else
                {
                    custom.setIcon(getResources().getDrawable(R.drawable.ic_unit_imperial));
                }
            }

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        catch(OutOfMemoryError oom)
        {
            oom.printStackTrace();
        }

        // Runs after the icon updates, even when the try above failed part way. setIcon installs
        // new drawables that would otherwise keep their untinted colour.
        int tintColor = getResources().getColor(R.color.colorText);
        tintPreferenceIcons(getPreferenceScreen(), tintColor);
    }

    /**
     * Builds a status report and sends it through at most one agent service, preferring consumer
     * over provider, plus the NLService path when AppStatus.androidAutoActive is set. A null
     * report sends nothing. Called by the change listener outside its 0.5-second window and at the
     * end of permission results.
     */
    public void sendSettingsToWatch()
    {
        // NotificationCard.prefs is filled first, so it is non-null by the time the report is
        // built.
        if (NotificationCard.prefs == null) {
            NotificationCard.prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        }
        HashMap config = WatchSettings.buildStatusReport(getApplicationContext());

        if (config != null)
        {

            // Because this is if/else-if, only the consumer service is used when both agent flags
            // are set. A null service instance is logged and the message is dropped for that path.
            if (AppStatus.consumerAgentActive)
            {
                ConsumerServiceNew consumerService = ConsumerServiceNew.getInstance();

                if( consumerService != null) {
                    consumerService.sendMessage(config, null);
                }
                else
                {
                    Log.i(StringDecoder.decode(-249668410755217L), StringDecoder.decode(-249745720166545L));
                }
            }

            else if (AppStatus.providerAgentActive)
            {
                ProviderServiceNew providerService = ProviderServiceNew.getInstance();

                if( providerService != null) {
                    providerService.sendMessage(config, null);
                }
                else
                {

                    Log.i(StringDecoder.decode(-249835914479761L), StringDecoder.decode(-249913223891089L));

                }
            }

            // Independent of the agent branch, so one report can go to an agent and also through
            // NLService.notificationHelper.
            if (AppStatus.androidAutoActive)
            {
                NLService.notificationHelper.sendMapReport(config, null, getApplicationContext());
            }

        }
    }

   /**
    * Three cases. With the switch on, locPermissionCheck granted and backLocPermissionCheck
    * missing on API 29 or later, the summary is pref_speed_subtitle. With the switch on in any
    * other case, it is a fixed text. With the switch off, it is the disclaimer. For example, API
    * 33 with the switch on and both granted falls to the fixed text.
    */
   protected void updateSpeedSummary()
   {
       SwitchPreference speedPref = (SwitchPreference) findPreference(StringDecoder.decode(-244591759411345L));
       if( speedPref != null)
       {
           int locPermissionCheck = ContextCompat.checkSelfPermission(this, StringDecoder.decode(-244707723528337L));
           int backLocPermissionCheck = ContextCompat.checkSelfPermission(this, StringDecoder.decode(-244879522220177L));
           if (speedPref.isChecked() && locPermissionCheck == PackageManager.PERMISSION_GRANTED &&
                   backLocPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               speedPref.setSummary(getApplicationContext().getString(R.string.pref_speed_subtitle));
           }
           else if( speedPref.isChecked())
           {
               speedPref.setSummary(StringDecoder.decode(-245077090715793L));
           }
           else
           {
               speedPref.setSummary(getApplicationContext().getString(R.string.pref_speed_disclaimer));
           }
       }
   }


    /**
     * Loads the header list only when isAvailable returns false.
     */
    @Override
    public void onBuildHeaders(List<Header> target) {
        if (!isAvailable(this)) {
            loadHeadersFromResource(R.xml.pref_headers, target);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so other code reading the flag sees the screen as not in the foreground.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before current is cleared, so no later change event reaches this
        // instance.
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        // A newer instance may already have set current in its own onPostCreate or onResume;
        // comparing with this keeps that newer reference.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Set here and again in onResume; the permission requests in the listener and in onResume
        // go through this reference.
        current = this;

        // A setup failure is only logged, and the listener is still registered below so changes
        // are still handled.
        try {
            setupPreferences();
        }
        catch( Exception ex)
        {
            Log.i(StringDecoder.decode(-241035526490257L), ex.toString());
        }

        try {
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // Registered after the screen is built, so findPreference calls in the listener see
            // the finished tree, and nothing that setup does raises change events.
            mPrefs.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        } catch (Exception e) {
            Log.i(StringDecoder.decode(-241061296294033L), e.toString());

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            if (requestCode == 1) {
                // A grant turns the weather switch on, which stores true through the switch. A
                // denial stores false directly and then unchecks the switch, so the stored value
                // changes even if the switch lookup fails.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    SwitchPreference weatherEnabled = (SwitchPreference)findPreference(StringDecoder.decode(-250149447092369L));
                    if( !weatherEnabled.isChecked())
                    {
                        weatherEnabled.setChecked(true);
                    }
                }
                else
                {
                    Log.i(StringDecoder.decode(-250291181013137L), StringDecoder.decode(-250329835718801L));
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putBoolean(StringDecoder.decode(-250445799835793L), false);
                    edit.apply();

                    SwitchPreference weatherEnabled = (SwitchPreference)findPreference(StringDecoder.decode(-250587533756561L));
                    if( weatherEnabled.isChecked())
                    {
                        weatherEnabled.setChecked(false);
                    }
                }
            }

            int locPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), StringDecoder.decode(-250729267677329L));
            int backLocPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), StringDecoder.decode(-250901066369169L));

            // ask only once for the permission that is still missing
            if (!locationPermissionRequested && locPermissionCheck == PackageManager.PERMISSION_GRANTED && backLocPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                locationPermissionRequested = true;
                ActivityCompat.requestPermissions(SettingsActivity.current, new String[]{StringDecoder.decode(-251098634864785L)}, 8);
            }

            if (requestCode == 8) {
                // On a grant, location updates start only if a session is active (AppStatus.active) and
                // the permission checks as granted. They use one-second and one-metre thresholds,
                // and the location manager is created on first use.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {

                    Log.i(StringDecoder.decode(-251296203360401L), StringDecoder.decode(-251334858066065L));
                    if( AppStatus.active)
                    {
                        // gps_enabled reflects only the permission check below; no provider state
                        // is queried.
                        boolean gps_enabled = false;
                        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), StringDecoder.decode(-251433642313873L));

                        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
                        {
                            gps_enabled = true;
                        }
                        else
                            {
                                Log.i(StringDecoder.decode(-251614030940305L), StringDecoder.decode(-251652685645969L));
                            }

                        if( gps_enabled )
                        {
                            Log.i(StringDecoder.decode(-251768649762961L), StringDecoder.decode(-251807304468625L));
                            if( NLService.locationListener.locationManager == null) {
                                NLService.locationListener.locationManager = (LocationManager) getSystemService(StringDecoder.decode(-252077887408273L));
                            }
                            NLService.locationListener.locationManager.requestLocationUpdates(StringDecoder.decode(-252116542113937L), 1000, 1, NLService.locationListener);
                        }
                    }

                    Log.i(StringDecoder.decode(-252133721983121L), StringDecoder.decode(-252172376688785L));
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor edit = prefs.edit();
                    // Stored directly as well as through the switch, so the value is written even
                    // if the switch lookup below throws.
                    edit.putBoolean(StringDecoder.decode(-252271160936593L), true);
                    edit.apply();

                    SwitchPreference speedEnabled = (SwitchPreference)findPreference(StringDecoder.decode(-252387125053585L));
                    if( !speedEnabled.isChecked())
                    {
                        speedEnabled.setChecked(true);
                    }
                }
                else
                {
                    // A denial clears the speed setting on API 29 and below, or on API 30 and up
                    // when locPermissionCheck is still missing. For example, on API 33 with the
                    // first permission granted and the second denied, the speed switch stays on.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q ||
                            locPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                        Log.i(StringDecoder.decode(-252503089170577L), StringDecoder.decode(-252541743876241L));
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(StringDecoder.decode(-252657707993233L), false);
                        edit.apply();

                        SwitchPreference speedEnabled = (SwitchPreference)findPreference(StringDecoder.decode(-252773672110225L));
                        if( speedEnabled.isChecked())
                        {
                            speedEnabled.setChecked(false);
                        }
                    }
                }
            }

            sendSettingsToWatch();
            updateSpeedSummary();

        }
        catch( Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        current = this;
        resumed = true;

        // Each flag is cleared before the work is scheduled, so one setting of the flag produces
        // one delayed action even if the activity resumes again.
        if( pendingNotificationPrompt)
        {
            pendingNotificationPrompt = false;
            // The Handler posts to the looper of the thread running onResume, 500 ms later.
            // Turning the switch on with setChecked stores the value and so runs the change
            // listener.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        // The cast and any null lookup throw into the catch below, which only
                        // prints the error.
                        SwitchPreference forcepref = (SwitchPreference) findPreference(StringDecoder.decode(-229378985248913L));

                        if (!forcepref.isChecked())
                        {
                            forcepref.setChecked(true);
                        }
                    }
                    catch( Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }, 500);
        }

        if( pendingPermissionPrompt)
        {
            pendingPermissionPrompt = false;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try
                    {

                        SwitchPreference weatherPref = (SwitchPreference) findPreference(StringDecoder.decode(-229705402763409L));

                        // If the switch is off, turning it on lets the listener handle the key. If
                        // it is already on, the permissions are requested here directly, with
                        // request code 1 for the weather branch of onRequestPermissionsResult. On
                        // API 30+ they go in separate requests, the second once the first is
                        // granted; on API 29 both go in one request while the second is missing.
                        if (!weatherPref.isChecked()) {
                            weatherPref.setChecked(true);
                        } else {

                            int locPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), StringDecoder.decode(-229821366880401L));
                            int backLocPermissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), StringDecoder.decode(-229993165572241L));
                            if (locPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                ActivityCompat.requestPermissions(SettingsActivity.current, new String[]{StringDecoder.decode(-230190734067857L)}, 1);
                            } else if (backLocPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                ActivityCompat.requestPermissions(SettingsActivity.current, new String[]{StringDecoder.decode(-230362532759697L)}, 1);
                            } else if (backLocPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                                ActivityCompat.requestPermissions(SettingsActivity.current, new String[]{StringDecoder.decode(-230190734067857L), StringDecoder.decode(-230362532759697L)}, 1);
                            } else if (locPermissionCheck != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                ActivityCompat.requestPermissions(SettingsActivity.current, new String[]{StringDecoder.decode(-230560101255313L)}, 1);
                            }

                        }

                    }
                    catch( Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            }, 500);
        }

        // Refreshed on every resume, because permissions or stored values may have changed while
        // the activity was in the background.
        updateSpeedSummary();
        updatePreferenceIcons();
    }
}

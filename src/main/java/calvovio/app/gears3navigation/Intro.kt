/*
 * Runs a setup wizard built on the AppIntro library, with one slide per setup step, and decides
 * when the device state is read which slides to show. onCreate adds the notification-access slide,
 * then optional battery-optimization, power-save, companion-install and manufacturer slides, and a
 * last slide added with no condition. It records which optional slides exist in batteryPageAdded,
 * powerSavePageAdded and extraPages. onSlideChanged and onResume use those fields and currentSlide
 * to open settings screens or the companion install at the right slide, and updateSlideStatus
 * turns finished steps into check marks on the inflated views. State is shared with
 * AdministrationActivity through fields reached by its class name, and several click handlers
 * forward to AdministrationActivity.instance when it is set.
 */
package calvovio.app.gears3navigation

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.audio.AppStatus
import app.audio.NotificationKeys
import com.github.appintro.AppIntro
import com.github.appintro.AppIntroCustomLayoutFragment
import com.github.appintro.AppIntroFragment
import java.util.Calendar
import strings.StringDecoder

/**
 * Extends AppIntro, so slides appear in the order of the addSlide calls in onCreate, and
 * goToNextSlide and the skip, done and slide-change callbacks come from that base class.
 */
class Intro : AppIntro() {

    /**
     * Set by onCreate only when the battery slide was added; it gates every battery action in
     * onSlideChanged and the battery check mark in updateSlideStatus.
     */
    private var batteryPageAdded = false
    /**
     * Set by onCreate only when the power-save slide was added; updateSlideStatus checks it before
     * touching the power-mode views.
     */
    private var powerSavePageAdded = false
    /**
     * Counts the optional battery and power-save slides, so it is 0, 1 or 2. onSlideChanged pairs
     * each value with its own slide title to find the slide that comes before the companion step.
     * For example, with both slides added it is 2, and only the second title comparison in that
     * condition can match.
     */
    private var extraPages = 0

    /**
     * True between onResume and onPause. The getter is exposed to Java as isIntroResumed, and the
     * private setter means only this class changes it.
     */
    @get:JvmName("isIntroResumed")
    var isResumed = false
        private set

    /**
     * Title of the slide the user is on. It starts from a fixed value and is then set only in
     * onSlideChanged, and onResume, updateSlideStatus and advanceIfBatteryOk compare it with fixed
     * titles.
     */
    private var currentSlide = StringDecoder.decode(-1961838737L)

    /**
     * Set once updateSlideStatus has opened the access settings, so a resume does not open them
     * again.
     */
    private var accessRequested = false


    /**
     * Runs once per activity instance and builds the slide list. Each section has its own try, so
     * a failure in one check drops only that slide and the later sections still run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        Log.i(StringDecoder.decode(-44911511697L), StringDecoder.decode(-83566217361L))


        setWizardMode(true)
        // Publishes this instance and the introDone flag before any slide is added. onSkipPressed
        // and onDonePressed set introDone back to false.
        AdministrationActivity.introDone = true
        AdministrationActivity.intro = this
        // Filled only when still null, so a context that AdministrationActivity stored earlier is
        // kept.
        if (AdministrationActivity.appContext == null)
            AdministrationActivity.appContext = applicationContext

        // Read once here. This one value decides both the settings reset below and which variant
        // of the first slide is added.
        var notificationAccessGranted = AppStatus.isNotificationAccessGranted(applicationContext)

        val prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)


        if (!notificationAccessGranted) {
            try {

                // Without notification access, reset the stored settings
                var previousValue = prefs.getBoolean(StringDecoder.decode(-122220923025L), false)
                // Logs the value stored before the reset overwrites the preferences.
                Log.i(StringDecoder.decode(-229595105425L), previousValue.toString())

                val editor = prefs.edit()
                editor.putBoolean(StringDecoder.decode(-427163601041L), false)
                editor.putBoolean(StringDecoder.decode(-534537783441L), true)
                editor.putBoolean(StringDecoder.decode(-620437129361L), false)
                editor.putString(StringDecoder.decode(-680566671505L), StringDecoder.decode(-787940853905L))
                editor.putString(StringDecoder.decode(-826595559569L), StringDecoder.decode(-852365363345L))
                editor.putString(StringDecoder.decode(-882430134417L), StringDecoder.decode(-1024164055185L))
                editor.putLong(StringDecoder.decode(-1032753989777L), 0L)
                editor.putLong(StringDecoder.decode(-1088588564625L), 0L)
                // commit writes synchronously, so the reset values are stored before applyStyle
                // runs. The delayed requests later in this class use apply instead.
                editor.commit()

                StyleActivity.applyStyle(StringDecoder.decode(-1140128172177L), applicationContext, false, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        Log.i(StringDecoder.decode(-1170192943249L), StringDecoder.decode(-1208847648913L))

        //Add pages
        try {
            // With access missing, a custom layout is shown. With access already granted, a stock
            // AppIntroFragment shows the access title, the done text and the check image, so the
            // step reads as finished from the start.
            if (!notificationAccessGranted)
                addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.intro_custom_layout1))
            else
                addSlide(
                        AppIntroFragment.newInstance(
                                resources.getString(R.string.notificationAccessTitle),
                                resources.getString(R.string.notificationAccessDone),
                                R.drawable.check_big,
                                0,
                                0,
                                0,
                                0,
                                0,
                                R.drawable.back_slide2
                        )
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }


        //Battery optimization
        try {
            Log.i(StringDecoder.decode(-1307631896721L), StringDecoder.decode(-1346286602385L))
            // Defaults to true when nothing is stored, so a first run considers the battery slide.
            var requestBattery = prefs.getBoolean(StringDecoder.decode(-1423596013713L), true)
            Log.i(StringDecoder.decode(-1509495359633L), StringDecoder.decode(-1582509803665L) + requestBattery)
            if (requestBattery) {
                val packageName = applicationContext.getPackageName()
                val pm = applicationContext.getSystemService(StringDecoder.decode(-1672704116881L)) as PowerManager
                // An app that is already exempt from battery optimization gets no battery slide,
                // and extraPages and batteryPageAdded stay unchanged.
                if (pm.isIgnoringBatteryOptimizations(packageName)) {
                    Log.i(StringDecoder.decode(-1960466925713L), StringDecoder.decode(-2033481369745L))
                } else //Check if battery optimization is active
                    if (pm.isIgnoringBatteryOptimizations(packageName)) {
                        Log.i(StringDecoder.decode(-2166625355921L), StringDecoder.decode(-2239639799953L))
                        //Let it pass
                    } else {

                        Log.i(StringDecoder.decode(-2372783786129L), StringDecoder.decode(-2445798230161L))
                        // The battery slide adds one to extraPages. If the power-save slide is
                        // also added, the count reaches 2.
                        extraPages++
                        batteryPageAdded = true
                        addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.intro_custom_layout2))
                    }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        //Power save mode
        try {
            val powerManager = applicationContext.getSystemService(StringDecoder.decode(-2604712020113L)) as PowerManager
            // The power-save slide is added only while power save mode is on at creation. Turning
            // the mode off later does not remove the slide; updateSlideStatus marks it done
            // instead.
            if (powerManager.isPowerSaveMode) {
                Log.i(StringDecoder.decode(-2892474828945L), StringDecoder.decode(-2931129534609L))
                Log.i(StringDecoder.decode(-3021323847825L), StringDecoder.decode(-3064273520785L))
                extraPages++
                powerSavePageAdded = true
                addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.intro_custom_layout5))
            } else {
                Log.i(StringDecoder.decode(-3175942670481L), StringDecoder.decode(-3218892343441L))
                //Let it pass
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        //Install companion app
        try {
            // Both flags default to false, so with nothing stored the install slide is added.
            // Either flag being true leaves it out. This slide is not counted in extraPages.
            var watchAppFound1 = prefs.getBoolean(StringDecoder.decode(-3304791689361L), false)
            var watchAppFound2 = prefs.getBoolean(StringDecoder.decode(-3364921231505L), false)

            if (!watchAppFound1 && !watchAppFound2) {
                Log.i(StringDecoder.decode(-3442230642833L), StringDecoder.decode(-3480885348497L))
                addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.intro_custom_layout3))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Extra page for certain phone manufacturers
        try {
            val manufacturer = Build.MANUFACTURER
            // Lowercases the manufacturer and checks it for three fixed substrings. Any match adds
            // one slide, whose title, text and image updateSlideStatus fills in.
            if (manufacturer.toLowerCase().contains(StringDecoder.decode(-3794417961105L)) || manufacturer.toLowerCase().contains(StringDecoder.decode(-3996281424017L)) || manufacturer.toLowerCase().contains(StringDecoder.decode(-4198144886929L))) {
                Log.i(StringDecoder.decode(-4232504625297L), StringDecoder.decode(-4271159330961L))
                addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.intro_custom_layout4))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        //Add Navislide page
        Log.i(StringDecoder.decode(-4369943578769L), StringDecoder.decode(-4408598284433L))
        try {

            // Added with no condition after all the optional slides, so it is the last slide.
            addSlide(AppIntroCustomLayoutFragment.newInstance(R.layout.intro_custom_layout9))
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Looks up the views by id across the whole activity, so it changes whichever access slide is
     * inflated. It changes them only while access is still missing.
     */
    fun onClickAccessDetails(view: View) {
        if (!AppStatus.isNotificationAccessGranted(applicationContext)) {
            val accessImage = findViewById<ImageView>(R.id.imageAccess)
            accessImage.setImageResource(R.drawable.access2)
            val accessDescription = findViewById<TextView>(R.id.descriptionAccess)
            accessDescription.text = resources.getString(R.string.notificationAccessMoreDetails)
        }
    }

    /**
     * Forwards to AdministrationActivity when an instance exists. Otherwise it starts an intent
     * built from a fixed action string itself.
     */
    fun onClickButtonGiveAccess(view: View?) {

        var activity = AdministrationActivity.instance
        if (activity != null)
            activity.onClickButtonGiveAccess(null)
        else {
            try {
                val intent = Intent(StringDecoder.decode(-6599031605393L))
                startActivity(intent)

            } catch (e: Exception) {
                e.printStackTrace()
                // The range 0..6 is inclusive, so the same long toast is shown seven times in a
                // row.
                for (x in 0..6) {
                    Toast.makeText(baseContext, StringDecoder.decode(-6835254806673L), Toast.LENGTH_LONG).show()
                }
            }

            // Logged only on the path without an AdministrationActivity instance, whether or not
            // the intent started.
            Log.i(StringDecoder.decode(-7286226372753L), StringDecoder.decode(-7350650882193L))
        }
    }

    /**
     * Stamps redScreenDeadline with the current time before forwarding. When no
     * AdministrationActivity instance exists, that stamp is the only effect.
     */
    fun onClickButtonInstallUpdateCompanion(view: View) {

        AdministrationActivity.redScreenDeadline = Calendar.getInstance().timeInMillis
        var activity = AdministrationActivity.instance
        if (activity != null)
            activity.onClickButtonInstallUpdateCompanion(null)
    }

    /**
     * Does nothing when no AdministrationActivity instance exists.
     */
    fun onClickButtonPhoneSettings(view: View) {
        var activity = AdministrationActivity.instance
        if (activity != null)
            activity.onClickButtonSettings(null)
    }


    /**
     * Clears introDone and closes the intro. Unlike onDonePressed, it does not set the start time,
     * schedule the check or launch another app.
     */
    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        AdministrationActivity.introDone = false
        finish()
    }


    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        AdministrationActivity.introDone = false


        // startTime is stored before the scheduling call. No check is scheduled while
        // startupCheckRunning is true or while no AdministrationActivity instance exists.
        AdministrationActivity.startTime = Calendar.getInstance().timeInMillis
        if (!AdministrationActivity.startupCheckRunning) {
            var activity = AdministrationActivity.instance
            if (activity != null)
                activity.scheduleRedScreenCheck()
        }


        // If the package named by largeIconApp is installed, open it through the first URI. Otherwise
        // open a page for that package, and fall back to a second URI when no activity handles the
        // first.
        if (AdministrationActivity.isPackageInstalled(NotificationKeys.largeIconApp, this)) {
            val intent = Intent(StringDecoder.decode(-13844641433745L), Uri.parse(StringDecoder.decode(-13960605550737L)))
            try {
                startActivity(intent)
            } catch (e: Exception) {
                // A failure to start the first intent is only logged, and finish below still runs.
                Log.i(StringDecoder.decode(-14042209929361L), StringDecoder.decode(-14076569667729L))
            }

        } else {
            try {
                startActivity(Intent(StringDecoder.decode(-14231188490385L), Uri.parse(StringDecoder.decode(-14347152607377L) + NotificationKeys.largeIconApp)))
            } catch (anfe: android.content.ActivityNotFoundException) {
                // Only ActivityNotFoundException from the first launch leads to this second URI,
                // again with the package name appended.
                startActivity(Intent(StringDecoder.decode(-14437346920593L), Uri.parse(StringDecoder.decode(-14553311037585L) + NotificationKeys.largeIconApp)))
            }

        }

        // Runs after the launch attempts, whichever branch was taken.
        finish()

    }


    /**
     * Derives the title of the slide just left and stores it in currentSlide, then refreshes the
     * views. It then triggers one action chosen by that title: the access request or the delayed
     * battery request, the immediate battery request, or the companion install.
     */
    override fun onSlideChanged(oldFragment: Fragment?, newFragment: Fragment?) {
        super.onSlideChanged(oldFragment, newFragment)
        try {

            // split always returns at least one element, so first() cannot throw. A null
            // oldFragment gives the text null through Kotlin's nullable toString, and the title is
            // derived from that text.
            val oldTitleParts = oldFragment.toString().split(StringDecoder.decode(-4473022793873L))
            val oldTitle = oldTitleParts.first().replace(StringDecoder.decode(-4481612728465L), StringDecoder.decode(-4490202663057L)).replace(StringDecoder.decode(-4494497630353L), StringDecoder.decode(-4503087564945L))
            Log.i(StringDecoder.decode(-4507382532241L), oldTitle + oldFragment)


            newFragment.toString().split(StringDecoder.decode(-4571807041681L))
            // The current slide title is taken from the previous fragment
            currentSlide = oldTitleParts.first().replace(StringDecoder.decode(-4580396976273L), StringDecoder.decode(-4588986910865L)).replace(StringDecoder.decode(-4593281878161L), StringDecoder.decode(-4601871812753L))

            // Captured by the delayed runnable below, which reads and writes the request flag
            // through it.
            val prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)

            // Runs before the title checks, so the views reflect the new currentSlide before any
            // settings screen is opened.
            updateSlideStatus()

            // This branch acts only when the battery slide exists. If access is still missing, it
            // asks for access again. If access is granted, it makes the battery request two
            // seconds later.
            if (oldTitle == StringDecoder.decode(-4606166780049L)) {


                try {
                    if (batteryPageAdded) {

                        val notificationAccessGranted = AppStatus.isNotificationAccessGranted(applicationContext)
                        if (!notificationAccessGranted) {
                            var activity = AdministrationActivity.instance
                            if (activity != null)
                                activity.onClickButtonGiveAccess(null)
                        } else {


                            // Handler() with no argument binds to the looper of the current
                            // thread, which is the main thread in this callback. The runnable
                            // therefore runs on the main thread after the slide change has
                            // finished.
                            Handler().postDelayed({

                                // Read again inside the delay, so if the flag under this key is
                                // false by then, nothing is opened.
                                var requestBattery = prefs.getBoolean(StringDecoder.decode(-14999987636369L), true)
                                Log.i(StringDecoder.decode(-15085886982289L), StringDecoder.decode(-15158901426321L) + requestBattery)
                                if (requestBattery) {
                                    val editor = prefs.edit()
                                    editor.putBoolean(StringDecoder.decode(-15356469921937L), false)
                                    // apply writes to disk in the background but updates the
                                    // in-memory value at once. Any later read therefore sees
                                    // false, and the request happens only once.
                                    editor.apply()
                                    // The URI is this app's package name appended to a fixed
                                    // prefix. The posted runnable is outside the try below, so a
                                    // device without that screen is caught here.
                                    try {
                                        startActivity(Intent(StringDecoder.decode(-15442369267857L), Uri.parse(StringDecoder.decode(-15674297501841L) + packageName)))

                                        // Starts polling right after the settings screen is
                                        // launched. The checks keep running while that screen is
                                        // in front.
                                        advanceIfBatteryOk()
                                    } catch (e: ActivityNotFoundException) {
                                        e.printStackTrace()
                                    }
                                }

                            }, 2000)
                        }
                    }
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (oldTitle == StringDecoder.decode(-4614756714641L) && batteryPageAdded) {
                try {
                    var requestBattery = prefs.getBoolean(StringDecoder.decode(-4623346649233L), true)
                    Log.i(StringDecoder.decode(-4709245995153L), StringDecoder.decode(-4782260439185L) + requestBattery)
                    if (requestBattery) {
                        val editor = prefs.edit()
                        editor.putBoolean(StringDecoder.decode(-4979828934801L), false)
                        editor.apply()
                        // If no activity handles this intent, the exception reaches the generic
                        // catch below and advanceIfBatteryOk is not started.
                        startActivity(Intent(StringDecoder.decode(-5065728280721L), Uri.parse(StringDecoder.decode(-5297656514705L) + packageName)))

                        advanceIfBatteryOk()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if ((oldTitle == StringDecoder.decode(-5336311220369L) && extraPages == 1) || (oldTitle == StringDecoder.decode(-5344901154961L) && extraPages == 2) || (oldTitle == StringDecoder.decode(-5353491089553L) && extraPages == 0)) {
                try {
                    var watchAppFound1 = prefs.getBoolean(StringDecoder.decode(-5362081024145L), false)
                    var watchAppFound2 = prefs.getBoolean(StringDecoder.decode(-5422210566289L), false)

                    // Either flag being true counts as found. The install starts only when both
                    // are false and an AdministrationActivity instance exists.
                    val gotWatchApp = watchAppFound1 || watchAppFound2

                    if (!gotWatchApp) {

                        var activity = AdministrationActivity.instance
                        if (activity != null)
                            activity.onClickButtonInstallUpdateCompanion(null)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Runs again each time the user returns from a settings screen this intro opened. It rechecks
     * access, refreshes the views and, on one slide, schedules the battery request.
     */
    override fun onResume() {
        super.onResume()
        Log.i(StringDecoder.decode(-13608418232465L), StringDecoder.decode(-13642777970833L))
        isResumed = true

        //Check if notification access is already given


        val prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)

        try {
            var notificationAccessGranted = AppStatus.isNotificationAccessGranted(applicationContext)
            // Access is checked fresh on every resume. The intro moves on only when it is granted
            // and the user is on the matching slide.
            if (currentSlide == StringDecoder.decode(-13681432676497L) && notificationAccessGranted) {
                goToNextSlide()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        // Runs on every resume, whether or not the slide just advanced.
        updateSlideStatus()

        try {

            // After 2 seconds, run the one-time request
            if (currentSlide == StringDecoder.decode(-13702907512977L)) {


                // If two resumes post this runnable within the delay, both run in turn on the main
                // thread. The second then reads the false written by the first and does nothing.
                Handler().postDelayed({
                    var requestBattery = prefs.getBoolean(StringDecoder.decode(-15773081749649L), true)
                    Log.i(StringDecoder.decode(-15858981095569L), StringDecoder.decode(-15931995539601L) + requestBattery)
                    if (requestBattery) {
                        val editor = prefs.edit()
                        editor.putBoolean(StringDecoder.decode(-16129564035217L), false)
                        editor.apply()
                        // The posted runnable is outside the try around the post, so a device
                        // without that screen is caught here.
                        try {
                            // The URI is this app's package name appended to a fixed prefix.
                            startActivity(Intent(StringDecoder.decode(-16215463381137L), Uri.parse(StringDecoder.decode(-16447391615121L) + packageName)))

                            advanceIfBatteryOk()
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }

                }, 2000)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onStop() {
        super.onStop()
        // Only logs; no state changes when the activity stops.
        Log.i(StringDecoder.decode(-13780216924305L), StringDecoder.decode(-13814576662673L))
    }


    override fun onPause() {
        super.onPause()
        Log.i(StringDecoder.decode(-13711497447569L), StringDecoder.decode(-13745857185937L))
        // Counterpart of the assignment in onResume, so isResumed is false whenever the activity
        // is paused.
        isResumed = false
    }

    override fun finish() {
        super.finish()
        // Logs after the base finish. onSkipPressed and onDonePressed both end here.
        Log.i(StringDecoder.decode(-14896908421265L), StringDecoder.decode(-14931268159633L))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only logs; the flags and the fields on AdministrationActivity are left as they are.
        Log.i(StringDecoder.decode(-13531108821137L), StringDecoder.decode(-13565468559505L))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        super.onConfigurationChanged(newConfig)
        // Only logs the new configuration; no views are rebuilt here.
        Log.i(StringDecoder.decode(-14798124173457L), newConfig.toString())
    }


    /**
     * Marks completed steps on whichever slide views are inflated. A view that isn't present makes
     * its first use throw. Each block has its own catch, so only that block is skipped.
     */
    fun updateSlideStatus() {

        Log.i(StringDecoder.decode(-7720018069649L), StringDecoder.decode(-7805917415569L) + currentSlide)


        val prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)

        try {
            // On either of two titles, granted access rewrites the slide's text and image and
            // hides its button.
            if (currentSlide == StringDecoder.decode(-7921881532561L) || currentSlide == StringDecoder.decode(-7930471467153L)) {
                var notificationAccessGranted = AppStatus.isNotificationAccessGranted(applicationContext)
                if (notificationAccessGranted) {
                    val accessDescription = findViewById<TextView>(R.id.descriptionAccess)
                    accessDescription.text = resources.getString(R.string.notificationAccessDone)

                    val accessImage = findViewById<ImageView>(R.id.imageAccess)
                    accessImage.setImageResource(R.drawable.check_big)

                    val accessButton = findViewById<Button>(R.id.buttonAccess)
                    // GONE also removes the button from the layout, so the step cannot be started
                    // again from this slide.
                    accessButton.visibility = View.GONE
                } else if (!accessRequested) {
                    // Access is requested the first time this runs on the access slide while
                    // access is missing. A return without granting it leaves the user on the
                    // slide, whose button asks again.
                    accessRequested = true
                    onClickButtonGiveAccess(null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            // Runs only when the battery slide exists and currentSlide is one of three titles.
            // Taken together, the checks below make isBatteryOk equal to the result of
            // isIgnoringBatteryOptimizations.
            if (batteryPageAdded && (currentSlide == StringDecoder.decode(-8368558131345L) || currentSlide == StringDecoder.decode(-8377148065937L) || currentSlide == StringDecoder.decode(-8385738000529L))) {
                var isBatteryOk = false
                val packageName = applicationContext.getPackageName()
                val pm = applicationContext.getSystemService(StringDecoder.decode(-8394327935121L)) as PowerManager
                if (pm.isIgnoringBatteryOptimizations(packageName)) {
                    Log.i(StringDecoder.decode(-8682090743953L), StringDecoder.decode(-8755105187985L))
                    isBatteryOk = true
                } else //Check if battery optimization is active
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        Log.i(StringDecoder.decode(-9094407604369L), StringDecoder.decode(-9167422048401L))
                        isBatteryOk = false
                    } else {
                        Log.i(StringDecoder.decode(-8888249174161L), StringDecoder.decode(-8961263618193L))
                        isBatteryOk = true
                    }


                // Only the exempt case changes views. A result of not exempt leaves the slide as
                // it is and does not reset an earlier check mark.
                if (isBatteryOk) {


                    val batteryDescription = findViewById<TextView>(R.id.descriptionBattery)
                    batteryDescription.text = resources.getString(R.string.energySavingDone)

                    val batteryImage = findViewById<ImageView>(R.id.imageBattery)
                    batteryImage.setImageResource(R.drawable.check_big)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            // No slide title is checked here, so this block runs on every call and acts whenever
            // the companion views are present.
            var watchAppFound1 = prefs.getBoolean(StringDecoder.decode(-9626983549073L), false)
            var watchAppFound2 = prefs.getBoolean(StringDecoder.decode(-9687113091217L), false)
            Log.i(StringDecoder.decode(-9764422502545L), (watchAppFound1 || watchAppFound2).toString())


            if (watchAppFound1 || watchAppFound2) {
                val companionDescription = findViewById<TextView>(R.id.descriptionCompanion)


                // Comparing with the missing text limits the change to one time. After it, the
                // text no longer equals watchAppMissing and this block is skipped.
                if (companionDescription.text.equals(resources.getString(R.string.watchAppMissing))) {
                    companionDescription.text = resources.getString(R.string.watchAppFound)

                    val companionImage = findViewById<ImageView>(R.id.imageCompanion)
                    companionImage.setImageResource(R.drawable.check_big)

                    val companionButton = findViewById<Button>(R.id.buttonCompanion)
                    companionButton.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }



        try {
            // Skipped on one title only. On every other slide, the manufacturer, power-mode and
            // last-slide blocks all run.
            if (currentSlide != StringDecoder.decode(-10292703479953L)) {

                try {
                    // Manufacturer-specific notice
                    val manufacturer = Build.MANUFACTURER
                    // The three manufacturer checks do not exclude each other. A name containing
                    // two of the substrings gets the text of the later block, because it
                    // overwrites the same views.
                    if (manufacturer.toLowerCase().contains(StringDecoder.decode(-10541811583121L))) {

                        var phoneText = findViewById<TextView>(R.id.descriptionPhone)
                        // The two message strings are joined by a newline into one description.
                        phoneText.text = resources.getString(R.string.huaweiphone_message1) + "\n" + resources.getString(R.string.huaweiphone_message2)

                        phoneText = findViewById<TextView>(R.id.titlePhone)
                        phoneText.text = resources.getString(R.string.huaweiphone_title)

                        val image = findViewById<ImageView>(R.id.imagePhone)
                        image.setImageResource(R.drawable.huawei)
                    }
                    if (manufacturer.toLowerCase().contains(StringDecoder.decode(-11155991906449L))) {

                        var phoneText = findViewById<TextView>(R.id.descriptionPhone)
                        phoneText.text = resources.getString(R.string.xiaomiphone_message1) + "\n" + resources.getString(R.string.xiaomiphone_message2)

                        phoneText = findViewById<TextView>(R.id.titlePhone)
                        phoneText.text = resources.getString(R.string.xiaomiphone_title)

                        val image = findViewById<ImageView>(R.id.imagePhone)
                        image.setImageResource(R.drawable.xiaomi2)
                    }
                    if (manufacturer.toLowerCase().contains(StringDecoder.decode(-11770172229777L))) {

                        var phoneText = findViewById<TextView>(R.id.descriptionPhone)
                        phoneText.text = resources.getString(R.string.oneplusphone_message1) + "\n" + resources.getString(R.string.oneplusphone_message2)

                        phoneText = findViewById<TextView>(R.id.titlePhone)
                        phoneText.text = resources.getString(R.string.oneplusphone_title)

                        val image = findViewById<ImageView>(R.id.imagePhone)
                        image.setImageResource(R.drawable.oneplus)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                try {
                    // Marks the slide done once power save mode is off. While the mode is still
                    // on, it only logs.
                    if (powerSavePageAdded) {

                        val pm = applicationContext.getSystemService(StringDecoder.decode(-12216848828561L)) as PowerManager
                        if (pm.isPowerSaveMode) {
                            Log.i(StringDecoder.decode(-12504611637393L), StringDecoder.decode(-12547561310353L))
                        } else {
                            Log.i(StringDecoder.decode(-12659230460049L), StringDecoder.decode(-12702180133009L))
                            //Let it pass
                            var powerModeDescription = findViewById<TextView>(R.id.descriptionPowermode)
                            powerModeDescription.text = resources.getString(R.string.powerDone)

                            var powerModeImage = findViewById<ImageView>(R.id.imagePowermode)
                            powerModeImage.setImageResource(R.drawable.check_big)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // Defaults to false, so the last slide is marked done only after the flag has
                    // been stored as true.
                    var navislideActivated = prefs.getBoolean(StringDecoder.decode(-13105907058833L), false)
                    if (navislideActivated) {
                        var navislideDescription = findViewById<TextView>(R.id.descriptionNavislide)
                        navislideDescription.text = resources.getString(R.string.navislideDone)

                        var navislideImage = findViewById<ImageView>(R.id.imageNavislide)
                        navislideImage.setImageResource(R.drawable.check_big)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Public wrapper around AppIntro's goToNextSlide, so code outside this class can move the
     * intro on.
     */
    fun advanceSlide() {
        goToNextSlide()
    }

    /**
     * Called after a battery settings screen is opened. Taken together, the two checks below make
     * isBatteryOk equal to the result of isIgnoringBatteryOptimizations.
     */
    fun advanceIfBatteryOk() {
        try {
            var isBatteryOk = false
            val packageName = applicationContext.getPackageName()
            val pm = applicationContext.getSystemService(StringDecoder.decode(-5499519977617L)) as PowerManager
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                Log.i(StringDecoder.decode(-5787282786449L), StringDecoder.decode(-5860297230481L))
                isBatteryOk = true
            } else //Check if battery optimization is active
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    Log.i(StringDecoder.decode(-6199599646865L), StringDecoder.decode(-6272614090897L))
                    isBatteryOk = false
                } else {
                    Log.i(StringDecoder.decode(-5993441216657L), StringDecoder.decode(-6066455660689L))
                    isBatteryOk = true
                }

            // Moves on only on two titles. An exempt app on any other slide ends the polling
            // without changing the slide.
            if (isBatteryOk && (currentSlide == StringDecoder.decode(-6431527880849L) || currentSlide == StringDecoder.decode(-6440117815441L))) {
                Log.i(StringDecoder.decode(-6461592651921L), StringDecoder.decode(-6526017161361L))
                goToNextSlide()
            }

            // Check again shortly until battery optimization is off
            if (!isBatteryOk && !isFinishing && !isDestroyed) {
                // Each failing check posts exactly one more check 500 ms later. The chain ends on
                // the first check that finds the app exempt, or once the intro is finishing or
                // destroyed.
                Handler().postDelayed({ advanceIfBatteryOk() }, 500)
            }
        } catch (e: Exception) {
            // An exception before the post skips the next check, which ends the polling chain.
            e.printStackTrace()
        }


    }


}

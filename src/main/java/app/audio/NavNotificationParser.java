/*
 * Turns a StatusBarNotification from one of the packages named in NotificationKeys into a
 * NotificationData that holds instruction text, distance in metres, unit index, ETA, route line
 * and a cropped, scaled turn icon, then speaks prompts and sets alert fields from it.
 * parseNotification is the entry point. It gathers text and icons for each package from extras,
 * from RemoteViews (both parsed and read by reflection) and from app resources, then passes the
 * text to parseNotificationText to split off the distance. It feeds that distance to speedTracker,
 * then calls announceInstruction and, in some cases, adjustInstruction. Turn direction and spoken
 * phrases come from comparing the icon, padded to 16 px, with template bitmaps that the first
 * parseNotification call loads into static lists and the voiceIcons map. All state is static and
 * shared between calls: the last instruction, road and timings plus the announcement flags limit
 * how often each prompt fires, and reset() clears the flags.
 */
package app.audio;

import strings.StringDecoder;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.util.Base64;
import android.util.Log;
import android.widget.RemoteViews;

import viewparser.RemoteViewParser;

import viewelements.BitmapElement;
import viewelements.TextElement;
import viewelements.ViewElement;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calvovio.app.gears3navigation.NLService;
import calvovio.app.gears3navigation.R;

public abstract class NavNotificationParser {

    /**
     * Text of the last instruction for which adjustInstruction set an alert field; when res.text
     * differs from it, the update counts as a new instruction and minDistance restarts.
     */
    private static String lastInstruction = StringDecoder.decode(-175816448100497L);
    /**
     * Smallest progress in metres seen for the current instruction, -1 before the first
     * adjustInstruction call; a later progress above 1.25 times this value makes adjustInstruction
     * consider a new alert.
     */
    private static double minDistance = -1;
    /**
     * Time in ms of the last alert set by adjustInstruction. Starting at 0 makes the first elapsed
     * time span the whole epoch, so the 180-second rule passes on the first call.
     */
    private static long lastUpdateTime = 0;
    /**
     * Road text whose near, mid, final and early prompts are current; announceInstruction compares
     * res.text, or its first segment for silent data, with it to detect a new road.
     */
    private static String lastRoad = StringDecoder.decode(-175820743067793L);
    /**
     * Time in ms of the last spoken prompt, the base from which nextSpeakTime is computed.
     */
    private static long lastSpokenTime = 0;
    /**
     * Earliest time in ms at which announceInstruction may speak again; every spoken prompt sets
     * it to lastSpokenTime plus announceGapSeconds.
     */
    public static long nextSpeakTime = 0;
    /**
     * Set once the first mode-1 prompt after reset() has been spoken, or when silent data is
     * announced. reset() clears it; a road change in announceInstruction does not.
     */
    public static boolean headAnnounced = false;
    /**
     * nearAnnounced, midAnnounced, finalAnnounced and earlyAnnounced each let their prompt fire
     * once per road; both a road change in announceInstruction and reset() clear all four.
     */
    public static boolean nearAnnounced = false;
    public static boolean midAnnounced = false;
    public static boolean finalAnnounced = false;
    public static boolean earlyAnnounced = false;

    public static double pendingDistance = 0;
    /**
     * Minimum spacing between spoken prompts in seconds; the default 7 puts nextSpeakTime 7000 ms
     * after each prompt.
     */
    public static double announceGapSeconds = 7;

    public static double primaryDistance = -1;
    /**
     * While this keeps -1, parseRouteLine stores the route distance in routeMeters; any other
     * value sends it to secondaryMeters instead.
     */
    public static double secondaryDistance = -1;

    /**
     * Collects progress samples for the current res.text. Its ratio() is read as seconds left to
     * the manoeuvre, and parseNotification resets its tag, lastValue and lastTime whenever the
     * instruction text changes.
     */
    public static RateTracker speedTracker = new RateTracker();

    /**
     * 16 px templates that adjustInstruction matches to pick a direction. leftIcons is tried
     * first, then rightIcons, and straightIcons only when the icon is not the heading template.
     * parseNotification fills all three lists once.
     */
    private static ArrayList<Bitmap> leftIcons = new ArrayList<>();
    private static ArrayList<Bitmap> rightIcons = new ArrayList<>();
    private static ArrayList<Bitmap> straightIcons = new ArrayList<>();
    private static HashMap voiceCache = new HashMap();

    /**
     * Maps each template bitmap to its spoken phrase in insertion order, which buildVoiceText
     * relies on to break ties; loadVoiceIcons rebuilds it.
     */
    private static LinkedHashMap<Bitmap, String> voiceIcons = new LinkedHashMap<>();
    /**
     * Maps lower-cased words to spoken replacements for replaceVoiceWords. It stays empty until
     * the first parseNotification call swaps in StringLookup.createTable().
     */
    private static LinkedHashMap voiceReplacements = new LinkedHashMap();
    /**
     * Guards the one-time loading of templates and replacements in parseNotification.
     */
    private static boolean iconsLoaded = false;


    /**
     * Trims the bitmap to the bounding box of pixels whose ARGB value is non-zero, so only fully
     * transparent black counts as empty. Left is found first, then top from that column on, then
     * right and bottom bounded by left and top; each scan stops at its first hit. For a 10x10
     * bitmap with content only in columns 2 to 5 and rows 3 to 7, the result is 4x5 taken from
     * (2,3).
     */
    public static Bitmap cropToContent(Bitmap bitmap) {
        int right = bitmap.getWidth();
        int bottom = bitmap.getHeight();
        int top = 0;
        int left = 0;

        // Get image data
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads every pixel once into a row-major array, so pixel (x, y) sits at pixels[x + width
        // * y].
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(),
                bitmap.getHeight());

        // Find left
        for (int i = 0; i < bitmap.getWidth(); i++) {
            boolean found = false;
            for (int j = 0; j < bitmap.getHeight(); j++) {
                if (pixels[i + (bitmap.getWidth() * j)] != 0) {
                    left = i;
                    found = true;
                    break;
                }
            }
            // Stopping at the first column with content fixes left at the leftmost such column;
            // with no content at all, left stays 0.
            if (found) {
                break;
            }
        }

        // Find top
        for (int i = 0; i < bitmap.getHeight(); i++) {
            boolean found = false;
            // Starting at column left skips columns already known to be empty.
            for (int j = left; j < bitmap.getWidth(); j++) {
                if (pixels[j + (bitmap.getWidth() * i)] != 0) {
                    top = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        // Find right
        for (int i = bitmap.getWidth() - 1; i >= left; i--) {
            boolean found = false;
            // Only rows from top downward are checked, since rows above top hold no content.
            for (int j = bitmap.getHeight() - 1; j >= top; j--) {
                if (pixels[i + (bitmap.getWidth() * j)] != 0) {
                    right = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        // Find bottom
        for (int i = bitmap.getHeight() - 1; i >= top; i--) {
            boolean found = false;
            for (int j = bitmap.getWidth() - 1; j >= left; j--) {
                if (pixels[j + (bitmap.getWidth() * i)] != 0) {
                    bottom = i;
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }

        // right and bottom start one past the last index, so an all-empty bitmap gives right -
        // left + 1 = width + 1. Math.min clamps that back to the full size and the whole bitmap is
        // returned; otherwise the size is exactly the found box.
        return Bitmap.createBitmap(bitmap, left, top, Math.min((right - left +
                        1),
                bitmap.getWidth()), Math.min((bottom - top + 1),
                bitmap.getHeight()));
    }


    /**
     * Rebuilds voiceIcons from 16 px raw templates, the current set first and the _old set after
     * it, each mapped to a phrase from string resources. Several templates share one phrase, such
     * as both slight-left roundabout images, so matching any variant yields the same words.
     */
    public static void loadVoiceIcons(Context context) {
        // Clearing first makes a repeated call replace the map instead of adding to it.
        voiceIcons.clear();

        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.continue_16)),
                context.getString(R.string.voice_continue));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.head_towards_16)),
                context.getString(R.string.voice_head_towards));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.merge_16)),
                context.getString(R.string.voice_merge));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.normal_left_16)),
                context.getString(R.string.voice_normal_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.slight_left_16)),
                context.getString(R.string.voice_slight_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.sharp_left_16)),
                context.getString(R.string.voice_sharp_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_left1_16)),
                context.getString(R.string.voice_exit_left1));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_left2_16)),
                context.getString(R.string.voice_exit_left2));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_left3_16)),
                context.getString(R.string.voice_exit_left3));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.normal_right_16)),
                context.getString(R.string.voice_normal_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.slight_right_16)),
                context.getString(R.string.voice_slight_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.sharp_right_16)),
                context.getString(R.string.voice_sharp_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_right1_16)),
                context.getString(R.string.voice_exit_right1));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_right2_16)),
                context.getString(R.string.voice_exit_right2));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_right3_16)),
                context.getString(R.string.voice_exit_right3));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.uturn_left_16)),
                context.getString(R.string.voice_uturn_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.uturn_right_16)),
                context.getString(R.string.voice_uturn_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.destination_16)),
                context.getString(R.string.voice_destination));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.destination_left_16)),
                context.getString(R.string.voice_destination_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.destination_right_16)),
                context.getString(R.string.voice_destination_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_left1_16)),
                context.getString(R.string.voice_roundabout_left1));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_left2_16)),
                context.getString(R.string.voice_roundabout_left2));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_slight_left_16)),
                context.getString(R.string.voice_roundabout_slight_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_slight_left2_16)),
                context.getString(R.string.voice_roundabout_slight_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_sharp_left_16)),
                context.getString(R.string.voice_roundabout_sharp_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_right1_16)),
                context.getString(R.string.voice_roundabout_right1));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_right2_16)),
                context.getString(R.string.voice_roundabout_right2));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_slight_right_16)),
                context.getString(R.string.voice_roundabout_slight_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_slight_right2_16)),
                context.getString(R.string.voice_roundabout_slight_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_sharp_right_16)),
                context.getString(R.string.voice_roundabout_sharp_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_straight1_16)),
                context.getString(R.string.voice_roundabout_straight1));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_straight2_16)),
                context.getString(R.string.voice_roundabout_straight2));


        // These two roundabout-entry templates map to decoded constants instead of string
        // resources.
        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_enter_left_16)),
                StringDecoder.decode(-175807858165905L));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_enter_right_16)),
                StringDecoder.decode(-175812153133201L));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_turn_around1_16)),
                context.getString(R.string.voice_roundabout_turn_around));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_turn_around2_16)),
                context.getString(R.string.voice_roundabout_turn_around));

        // The _old templates follow here; because they come later in insertion order, they lose
        // ties to the entries above in buildVoiceText.
        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.continue_16_old)),
                context.getString(R.string.voice_continue));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.head_towards_16_old)),
                context.getString(R.string.voice_head_towards));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.merge_16_old)),
                context.getString(R.string.voice_merge));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.normal_left_16_old)),
                context.getString(R.string.voice_normal_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.slight_left_16_old)),
                context.getString(R.string.voice_slight_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.sharp_left_16_old)),
                context.getString(R.string.voice_sharp_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_left1_16_old)),
                context.getString(R.string.voice_exit_left1));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_left2_16_old)),
                context.getString(R.string.voice_exit_left2));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_left3_16_old)),
                context.getString(R.string.voice_exit_left3));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.normal_right_16_old)),
                context.getString(R.string.voice_normal_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.slight_right_16_old)),
                context.getString(R.string.voice_slight_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.sharp_right_16_old)),
                context.getString(R.string.voice_sharp_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_right1_16_old)),
                context.getString(R.string.voice_exit_right1));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_right2_16_old)),
                context.getString(R.string.voice_exit_right2));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.exit_right3_16_old)),
                context.getString(R.string.voice_exit_right3));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.uturn_left_16_old)),
                context.getString(R.string.voice_uturn_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.uturn_right_16_old)),
                context.getString(R.string.voice_uturn_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.destination_16_old)),
                context.getString(R.string.voice_destination));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.destination_left_16_old)),
                context.getString(R.string.voice_destination_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.destination_right_16_old)),
                context.getString(R.string.voice_destination_right));


        // A ferry template exists only in the _old set.
        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.ferry_16_old)),
                context.getString(R.string.voice_ferry));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_left1_16_old)),
                context.getString(R.string.voice_roundabout_left1));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_left2_16_old)),
                context.getString(R.string.voice_roundabout_left2));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_slight_left_16_old)),
                context.getString(R.string.voice_roundabout_slight_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_sharp_left_16_old)),
                context.getString(R.string.voice_roundabout_sharp_left));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_right1_16_old)),
                context.getString(R.string.voice_roundabout_right1));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_right2_16_old)),
                context.getString(R.string.voice_roundabout_right2));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_slight_right_16_old)),
                context.getString(R.string.voice_roundabout_slight_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_sharp_right_16_old)),
                context.getString(R.string.voice_roundabout_sharp_right));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_straight1_16_old)),
                context.getString(R.string.voice_roundabout_straight1));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_straight2_16_old)),
                context.getString(R.string.voice_roundabout_straight2));


        voiceIcons.put(BitmapFactory.decodeStream(context.getResources()
                        .openRawResource(R.raw.roundabout_turn_around_16_old)),
                context.getString(R.string.voice_roundabout_turn_around));


    }


    /**
     * Formats an epoch time in ms with a decoded SimpleDateFormat pattern, using the default
     * locale and time zone.
     */
    public static String formatTime(long millis) {
        Date date = new Date(millis);
        // A new formatter is built on each call because SimpleDateFormat is not thread-safe and
        // cannot be shared between callers.
        SimpleDateFormat formatter = new SimpleDateFormat(StringDecoder.decode(-175408426207377L));
        return formatter.format(date);
    }


    /**
     * distance is always in meters. unit picks metric (0, 3) or imperial formatting; the suffix
     * from R.string.distance_units names the unit of the value shown (km, mi, ft, m).
     */
    public static String formatDistance(Context context, double distance,
                                  int unit) {
        // Unit names come from one localized resource that is lower-cased and split. Indices 0 to
        // 3 are read below, so the resource needs at least four entries.
        String[] distanceUnits = context.getResources().getString(
                        R.string.distance_units).toLowerCase().split(StringDecoder.decode(-171706164398225L));

        String distance_text = StringDecoder.decode(-171714754332817L);

        // Units 0 and 3 take the metric branch; any other value, such as 1, 2 or 4 from
        // findDistanceUnit, takes the imperial branch.
        if ((unit == 3) || (unit == 0)) {
            if (distance <= 300) {

                // Rounds to the nearest 10 with integer arithmetic: 247 m gives (252 / 10) * 10 =
                // 250. The fraction is dropped first, so 4.9 m gives 0.
                distance = (((int) distance + 5) / 10) * 10;
                distance_text = ((int) Math.round(distance)) + StringDecoder.decode(-171719049300113L) + cleanText(distanceUnits[3]);

            } else if (distance <= 1000) {

                // Rounds to the nearest 50: 640 m gives (665 / 50) * 50 = 650, and 1000 m stays
                // 1000.
                distance = (((int) distance + 25) / 50) * 50;
                distance_text = ((int) Math.round(distance)) + StringDecoder.decode(-171727639234705L) + cleanText(distanceUnits[3]);

            } else {
                // Above 1000 m the value is divided by 1000 and formatted with a decoded
                // DecimalFormat pattern, followed by the unit at index 0; for example, 2345 m is
                // formatted from 2.345.
                distance_text = new DecimalFormat(StringDecoder.decode(-171736229169297L))
                        .format(distance / 1000) + StringDecoder.decode(-171753409038481L) + cleanText(distanceUnits[0]);
            }
        } else {

            // Both conversions are computed up front, but only one of them is shown.
            double distanceMiles = distance / 1609.34;
            double distanceFeet = distance / 0.3048;

            // 0.1 mile is about 161 m. From that distance up the value is shown in miles; below
            // it, in feet.
            if (distanceMiles >= 0.1) {
                distance_text = new DecimalFormat(
                        StringDecoder.decode(-171761998973073L)).format(
                        distanceMiles) + StringDecoder.decode(-171779178842257L) +
                        cleanText(distanceUnits[1]);
            } else {
                // Rounds feet to the nearest 50: 100 m is 328.08 ft, which gives (353 / 50) * 50 =
                // 350.
                distanceFeet = (((int) distanceFeet + 25) / 50) * 50;
                distance_text = ((int) Math.round(distanceFeet)) + StringDecoder.decode(-171787768776849L) + cleanText(distanceUnits[2]);
            }
        }

        Log.i(StringDecoder.decode(-171796358711441L), StringDecoder.decode(-171826423482513L) + distance + StringDecoder.decode(-171981042305169L) + distance_text);


        return distance_text;
    }

    /**
     * Returns the first pos characters of text, cleaned. It returns the decoded default when pos
     * is 0 or less, or when substring throws because pos is beyond the text length.
     */
    private static String getDistanceText(String text, int pos) {

        String distance = StringDecoder.decode(-168330320103569L);

        if (pos > 0) {
            try {
                distance = cleanText(text.substring(0, pos));

                Log.i(StringDecoder.decode(-168334615070865L), StringDecoder.decode(-168356089907345L) + distance);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return distance;
    }

    /**
     * Maps a unit word to its index in the localized unit list by comparing each cleaned list
     * entry with the lower-cased word; it returns -1 when nothing matches.
     */
    private static int findDistanceUnit(Context context, String distanceUnit) {

        Log.i(StringDecoder.decode(-169859328460945L), StringDecoder.decode(-169902278133905L) + distanceUnit + StringDecoder.decode(-169988177479825L));

        // A decoded suffix is appended to the resource text before lower-casing and splitting, so
        // its entries are searched too.
        String[] units = (context.getResources().getString(R.string.distance_units) + StringDecoder.decode(-169996767414417L)).toLowerCase().split(StringDecoder.decode(-170108436564113L));

        for (int i = 0; i < units.length; i++) {

            String unit = units[i];

            if (cleanText(unit).equals(distanceUnit.toLowerCase())) {

                Log.i(StringDecoder.decode(-170117026498705L), StringDecoder.decode(-170159976171665L) + unit + StringDecoder.decode(-170168566106257L) + distanceUnit);
                // Indices wrap at 5, so an entry at position 7 reports unit 2. The first match in
                // list order wins.
                return i % 5;
            }
        }

        return -1;
    }

    /**
     * Parses the number at the start of text and converts it to metres by unit index: 0 multiplies
     * by 1000, 1 by 1609.34, 2 by 0.3048, 4 by 0.9144, and 3 or any other value leaves it
     * unchanged. For example, 2.5 with unit 1 gives 4023.35. If parsing fails it returns 0.0,
     * because distance has not been assigned yet.
     */
    private static double parseDistanceMeters(String text, int unit) {

        double distance = 0.0;

        try {

            // Only the first token before the decoded separator is parsed, so a unit word after it
            // is dropped.
            String distance_str = text.split(StringDecoder.decode(-169623105259665L))[0];

            // Tokens of up to four characters and longer tokens get different decoded regex
            // replacements before Double.parseDouble; token length alone decides which replacement
            // applies.
            if (distance_str.length() <= 4) {
                distance_str = distance_str.replaceAll(StringDecoder.decode(-169640285128849L),
                        StringDecoder.decode(-169648875063441L));
            } else {
                distance_str = distance_str.replaceAll(StringDecoder.decode(-169657464998033L),
                        StringDecoder.decode(-169666054932625L));
            }

            distance = Double.parseDouble(distance_str);


            double distance_meters = distance;


            if (unit == 0) {
                distance_meters = distance * 1000.0;
            } else if (unit == 1) {
                distance_meters = distance * 1609.34;
            } else if (unit == 2) {
                distance_meters = distance * 0.3048;
            } else if (unit == 4) {
                distance_meters = distance * 0.9144;
            }

            Log.i(StringDecoder.decode(-169670349899921L), StringDecoder.decode(-169769134147729L) + distance +
                    StringDecoder.decode(-169846443559057L) + distance_meters);

            return distance_meters;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return distance;
    }

    // Uses the drawable's own bitmap when it is a BitmapDrawable
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // A BitmapDrawable's own bitmap is returned directly rather than being drawn again.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables with no intrinsic size are drawn into a 1x1 bitmap, so createBitmap never
        // receives a zero or negative dimension.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // The bounds must cover the canvas; otherwise draw would use whatever bounds the drawable
        // had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Compresses the bitmap with the given format and quality and returns Base64 text encoded with
     * Base64.DEFAULT, which inserts line breaks; a null bitmap yields the decoded default.
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        String base64 = StringDecoder.decode(-175404131240081L);
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(format, quality, baos);

            byte[] byteArray = baos.toByteArray();
            base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        }
        return base64;
    }


    /**
     * Decides whether this update raises an alert and, if so, fills res.alertMode or
     * res.alertDirection according to the instruction preference; res is changed in place and
     * returned. An alert is considered only for a new instruction text, for a distance that grew
     * past 1.25 times its minimum, or after more than 180 s since the last alert. When either
     * field ends up set, lastInstruction, minDistance and lastUpdateTime move to this update, and
     * the next call compares against it.
     */
    public static NotificationData adjustInstruction(Context context, NotificationData res) {

        // NLService.prefs is used when it is set; otherwise the default shared preferences are
        // read.
        SharedPreferences settings = NLService.prefs;
        if (settings == null) settings = PreferenceManager.getDefaultSharedPreferences(context);

        String instruction = settings.getString(StringDecoder.decode(-173321072101521L),
                StringDecoder.decode(-173462806022289L));

        // Seconds since the last alert. While lastUpdateTime is still 0 this spans the whole
        // epoch, so the first call passes the 180-second test.
        float elapsedSeconds = (float) ((Calendar.getInstance().getTimeInMillis() - lastUpdateTime) / 1000.0);

        // minDistance tracks the lowest progress of the current instruction and restarts at
        // res.progress when the text changes.
        if (lastInstruction.equals(res.text)) {
            if (res.progress < minDistance) {
                minDistance = res.progress;
            }
        } else {
            minDistance = res.progress;
        }

        Log.i(StringDecoder.decode(-173471395956881L), StringDecoder.decode(-173518640597137L) + instruction + StringDecoder.decode(-173656079550609L) +
                lastInstruction + StringDecoder.decode(-173767748700305L) + res.text +
                StringDecoder.decode(-173832173209745L) + res.progress + StringDecoder.decode(-173909482621073L) + minDistance +
                StringDecoder.decode(-174042626607249L) + elapsedSeconds);

        // Example: with minDistance 200 and progress 260, 200 * 1.25 = 250 < 260, so the update
        // passes even though the instruction text is the same.
        if (!lastInstruction.equals(res.text) || ((minDistance * 1.25) < res.progress) || (elapsedSeconds > 180.0)) {

            // Three preference values each set a fixed alertMode and stamp lastUpdateTime. A
            // fourth value derives a direction from the icon and also needs 4.5 s since the last
            // alert. Any other value sets nothing.
            if (instruction.equals(StringDecoder.decode(-174167180658833L))) {

                Log.i(StringDecoder.decode(-174180065560721L), instruction);

                res.alertMode = StringDecoder.decode(-174270259873937L);
                lastUpdateTime = Calendar.getInstance().getTimeInMillis();
            } else if (instruction.equals(StringDecoder.decode(-174291734710417L))) {

                Log.i(StringDecoder.decode(-174300324645009L), instruction);

                res.alertMode = StringDecoder.decode(-174390518958225L);
                lastUpdateTime = Calendar.getInstance().getTimeInMillis();
            } else if (instruction.equals(StringDecoder.decode(-174411993794705L))) {

                Log.i(StringDecoder.decode(-174420583729297L), instruction);

                res.alertMode = StringDecoder.decode(-174510778042513L);
                lastUpdateTime = Calendar.getInstance().getTimeInMillis();
            } else if (instruction.equals(StringDecoder.decode(-174532252878993L)) && elapsedSeconds >= 4.5) {

                Log.i(StringDecoder.decode(-174540842813585L), instruction);

                Bitmap bitmap;

                // The small icon is preferred; it is padded to a square and scaled to 16 px so
                // that it has the same size as the templates.
                if (res.smallIcon != null) {

                    Log.i(StringDecoder.decode(-174631037126801L), StringDecoder.decode(-174678281767057L) + res.smallIcon.getHeight());

                    bitmap = scaleIcon(res.smallIcon, 16, true);
                } else {

                    Log.i(StringDecoder.decode(-174768476080273L), StringDecoder.decode(-174815720720529L) + res.largeIcon.getHeight());

                    bitmap = scaleIcon(res.largeIcon, 16, true);
                }

                // The null check makes the first template within 0.1 win; later templates are
                // still iterated but no longer compared. All left templates are tried before any
                // right template.
                for (Bitmap left_icon : leftIcons) {
                    if (res.alertDirection == null) {

                        double diff = iconDifference(bitmap, left_icon);

                        Log.i(StringDecoder.decode(-174841490524305L), StringDecoder.decode(-174888735164561L) + diff);

                        if (diff <= 0.1) {
                            res.alertDirection = StringDecoder.decode(-174961749608593L);
                        }
                    }
                }

                for (Bitmap right_icon : rightIcons) {
                    if (res.alertDirection == null) {

                        double diff = iconDifference(bitmap, right_icon);

                        Log.i(StringDecoder.decode(-174970339543185L), StringDecoder.decode(-175017584183441L) + diff);

                        if (diff <= 0.1) {
                            res.alertDirection = StringDecoder.decode(-175094893594769L);
                        }
                    }
                }

                // 999 lies above the 0.005 heading threshold, so only a real match with the
                // heading template can block the fallback direction below.
                double min_diff = 999;

                if (res.alertDirection == null) {
                    // The heading template is decoded from raw resources again on every call.
                    min_diff = iconDifference(bitmap, BitmapFactory.decodeStream(
                            context.getResources().openRawResource(R.raw.head_towards_16)));

                    // An icon within 0.005 of the heading template gets no direction at all, so in
                    // this mode no alert field is set for it.
                    if (min_diff > 0.005) {

                        for (Bitmap straight_icon : straightIcons) {
                            if (res.alertDirection == null) {

                                double diff = iconDifference(bitmap, straight_icon);

                                Log.i(StringDecoder.decode(-175103483529361L), StringDecoder.decode(-175150728169617L) + diff);

                                if (diff <= 0.1) {
                                    res.alertDirection = StringDecoder.decode(-175240922482833L);
                                }
                            }
                        }
                    }
                }

                // An icon that matched no template and is not the heading icon gets the decoded
                // fallback direction.
                if (res.alertDirection == null && min_diff > 0.005) {

                    Log.i(StringDecoder.decode(-175249512417425L), StringDecoder.decode(-175296757057681L));

                    res.alertDirection = StringDecoder.decode(-175395541305489L);
                }
            }

            // When neither field is set, the stored instruction and time stay as they were, so the
            // same instruction is considered again on the next call.
            if (res.alertDirection != null || res.alertMode != null) {
                lastInstruction = res.text;
                minDistance = res.progress;
                lastUpdateTime = Calendar.getInstance().getTimeInMillis();
            }
        }


        return res;
    }



    /**
     * Returns 0 for identical images and up to 1 for maximally different ones, scoring only the
     * blue channel of each pixel; images of different sizes return 1.0 at once. For two 16x16
     * icons, maxDiff is 255 * 256 = 65280. The 0.005 threshold used elsewhere therefore allows a
     * summed difference of about 326, just over one fully different pixel, and the 0.1 threshold
     * allows about 25.
     */
    private static double iconDifference(Bitmap bitmap1, Bitmap bitmap2) {

        int width1 = bitmap1.getWidth();
        int height1 = bitmap1.getHeight();
        int width2 = bitmap2.getWidth();
        int height2 = bitmap2.getHeight();
        if (width1 != width2 || height1 != height2) {
            return 1.0;
        }
        long diff = 0;
        for (int y = 0; y < height1; y++) {
            for (int x = 0; x < width1; x++) {
                diff += colorDistance(bitmap1.getPixel(x, y), bitmap2.getPixel(x, y));
            }
        }
        // Long arithmetic keeps both the sum and the maximum from overflowing on large bitmaps.
        long maxDiff = 255L * width1 * height1;
        return (double) diff / maxDiff;
    }

    /**
     * Compares only the low 8 bits of each ARGB int, which hold the blue channel. Alpha, red and
     * green are ignored, so icons that differ only in those channels score 0.
     */
    private static int colorDistance(int c1, int c2) {
        int blue = (c1 & 0xFF) - (c2 & 0xFF);
        return Math.abs(blue);
    }

    /**
     * Returns offset plus the position of the first whitespace, no-break space, hyphen or en dash
     * in str at or after offset. With no separator, or with an offset past the end, the result is
     * offset - 1, which is -1 only when offset is 0. Example: "300 m Turn" gives 3 from offset 0
     * and 5 from offset 4.
     */
    public static int indexOfSeparator(String str, int offset) {
        int index = -1;
        try {
            str = str.substring(offset);
            for (int i = 0; i < str.length(); i++) {
                if (Character.isWhitespace(str.charAt(i)) || str.charAt(i) == '\u00a0' || str.charAt(i) == '-' || str.charAt(i) == '\u2013') {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index + offset;
    }

    /**
     * Splits the cleaned notification text into a distance part (bigText, plus progress in metres
     * and count as the unit index) and the remaining instruction (text). Non-card data expects the
     * distance at the start, either as number and unit in separate words or joined into one word.
     * Card data (firstPos) takes a bracketed value from the track text instead. Fields keep their
     * defaults when no known unit is found, and an exception leaves whatever fields were already
     * set.
     */
    private static NotificationData parseNotificationText(NotificationData notification, Context context, String sender, String text, boolean firstPos, String defaultText) {

        // bigText and text are given starting values, so a failed parse still returns a usable
        // pair.
        notification.bigText = StringDecoder.decode(-168725457094801L);
        notification.text = text;

        try {

            if (!firstPos) {

                // The first word ends at the first separator; without a separator the text has no
                // distance to split off.
                int index = indexOfSeparator(text, 0);


                if (index > -1) {


                    String str = StringDecoder.decode(-168729752062097L);

                    str = text.substring(0, index);

                    // A decoded regex finds where the unit begins inside the first word; a match
                    // at position 1 or later means the digits and the unit are joined.
                    Pattern pattern = Pattern.compile(StringDecoder.decode(-168734047029393L));
                    Matcher matcher = pattern.matcher(str);

                    int pos = -1;
                    boolean found = false;

                    if (matcher.find()) {
                        pos = matcher.start();
                        found = true;
                    }


                    if (found && pos >= 1) {

                        // The unit is the rest of the first word from the match position on.
                        String unit_str = cleanText(text.substring(pos, index));

                        Log.i(StringDecoder.decode(-168776996702353L), StringDecoder.decode(-168819946375313L) + unit_str + StringDecoder.decode(-169000335001745L));

                        int unit = findDistanceUnit(context, unit_str);

                        if (unit >= 0) {

                            String insertIcon = StringDecoder.decode(-169008924936337L);

                            // A decoded constant is inserted before the unit in the copy from
                            // which bigText is cut at index + 1.
                            String withIcon = text.substring(0, pos) + insertIcon + text.substring(pos, text.length());

                            notification.bigText = getDistanceText(withIcon, index + 1);
                            // The instruction is everything after the first separator, with one
                            // leading separator character removed.
                            notification.text = stripLeadingSeparator(text, index + 1);
                            notification.count = unit;
                            notification.progress = parseDistanceMeters(notification.bigText, unit);
                        }

                    } else {


                        // Here the unit is expected to be the second word. When the pattern does
                        // not mark a joined unit in "300 m Turn left", index is 3 and next is 5,
                        // so the unit word is "m", bigText becomes "300 m" and text starts at
                        // "Turn left". With no further separator, indexOfSeparator returns index
                        // itself and the unit text is empty.
                        int next = indexOfSeparator(text, index + 1);

                        if (next > -1) {

                            String unit_str = cleanText(text.substring(index, next));

                            Log.i(StringDecoder.decode(-169017514870929L), StringDecoder.decode(-169060464543889L) + unit_str + StringDecoder.decode(-169245148137617L));

                            int unit = findDistanceUnit(context, unit_str);

                            if (unit >= 0) {

                                notification.bigText = getDistanceText(text, next);
                                notification.text = stripLeadingSeparator(text, next + 1);
                                notification.count = unit;
                                notification.progress = parseDistanceMeters(notification.bigText, unit);
                            }
                        }
                    }
                }
            } else // card layout
            {

                String track = null;

                // Card layout: the track text runs from the last decoded marker to the end, or is
                // the default text when the marker is absent.
                int p = text.lastIndexOf(StringDecoder.decode(-169253738072209L));
                if (p >= 0) {
                    track = text.substring(p);
                } else {
                    if (defaultText != null && !defaultText.isEmpty()) {
                        track = defaultText;
                    }
                }

                // The closing delimiter is searched after the opening one, and both must be found.
                int parentheses = track.indexOf(StringDecoder.decode(-169262328006801L));
                int close_parentheses = track.indexOf(StringDecoder.decode(-169270917941393L), parentheses + 1);

                if (parentheses >= 0 && close_parentheses >= 0) {

                    String str = track.substring(parentheses + 1, close_parentheses);

                    // The bracketed value is accepted when it matches a decoded regex or contains
                    // the localized R.string.now word. Otherwise bigText gets a decoded default
                    // and text keeps the full text.
                    if (str.matches(StringDecoder.decode(-169279507875985L))
                            || str.toLowerCase().indexOf(
                                    context.getResources().getString(R.string.now).toLowerCase()
                            ) >= 0) {

                        // The bracketed value and its delimiters are removed from the text.
                        // Whatever follows the last decoded delimiter becomes the location and is
                        // cut off the remaining text.
                        String remaining = text.replace(StringDecoder.decode(-169352522320017L) + str + StringDecoder.decode(-169361112254609L),
                                StringDecoder.decode(-169369702189201L));

                        int comma = remaining.lastIndexOf(StringDecoder.decode(-169373997156497L));
                        if (comma >= 0) {
                            notification.location = cleanText(
                                    remaining.substring(comma + 1));
                            remaining = remaining.substring(0, comma);
                        }

                        // If that delimiter is absent, the location comes from the default text
                        // with the bracketed value removed.
                        if (notification.location == null) {
                            notification.location = cleanText(defaultText.replace(
                                    StringDecoder.decode(-169382587091089L)
                                            + str + StringDecoder.decode(-169391177025681L),
                                    StringDecoder.decode(-169399766960273L)
                            ));
                        }

                        notification.bigText = cleanText(str);
                        notification.text = cleanText(remaining);

                    } else {
                        notification.bigText = StringDecoder.decode(-169404061927569L);
                        notification.text = text;
                    }
                }
            }


            // The split needs at least two parts. With fewer, bigText is already replaced when
            // parts[1] throws, and text keeps its earlier value.
            if (sender.equals(NotificationKeys.splitTitleApp)) {
                String[] parts = text.split(StringDecoder.decode(-169408356894865L));
                notification.bigText = parts[0].replace(StringDecoder.decode(-169416946829457L),
                        StringDecoder.decode(-169464191469713L)).replace(StringDecoder.decode(-169477076371601L),
                        StringDecoder.decode(-169507141142673L));

                notification.text = parts[1];
            }

            // A final decoded regex replacement runs on bigText for every layout.
            notification.bigText = notification.bigText.replaceAll(StringDecoder.decode(-169515731077265L),
                    StringDecoder.decode(-169614515325073L));


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return notification;
    }

    /**
     * Reads the route summary line. The first part becomes routeInfo and the second routeDistance,
     * which is converted to metres when its unit is recognized and set to -1 otherwise. A line
     * with fewer than two parts leaves the notification unchanged.
     */
    private static NotificationData parseRouteLine(String ongoingText, NotificationData notification, Context context) {

        try {
            if (ongoingText != null) {
                String[] parts = ongoingText.split(StringDecoder.decode(-168235830823057L));

                String distance = StringDecoder.decode(-168244420757649L);
                String eta = StringDecoder.decode(-168248715724945L);

                if (parts.length >= 2) {

                    notification.routeInfo = parts[0].trim();
                    notification.routeDistance = parts[1].trim();

                    // A decoded regex replacement on routeDistance, followed by cleanText, gives
                    // the text that is matched against the unit list.
                    distance = cleanText(notification.routeDistance.replaceAll(StringDecoder.decode(-168253010692241L),
                            StringDecoder.decode(-168326025136273L)));

                    int unit = findDistanceUnit(context, distance);

                    double distance_meters = -1;

                    if (unit >= 0) {

                        distance_meters = parseDistanceMeters(notification.routeDistance, unit);
                    }


                    if (secondaryDistance == -1) {
                        notification.routeMeters = distance_meters;
                    } else {
                        notification.secondaryMeters = distance_meters;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return notification;
    }


    /**
     * Finds a clock time in text and returns it as written, or returns null. It first cuts text
     * after the last of three decoded markers, then examines every time separator for a numeric
     * time around it. The last match wins and may be extended with a two-letter suffix; if nothing
     * matches, the search is repeated around a decoded substring.
     */
    private static String extractEta(String text) {
        String eta = null;

        String locale = Locale.getDefault().getLanguage();

        char time_separator = ':';

        // Four decoded language codes use '.' as the time separator; every other language uses
        // ':'.
        if (locale.equals(StringDecoder.decode(-168051147229329L))
                || locale.equals(StringDecoder.decode(-168064032131217L))
                || locale.equals(StringDecoder.decode(-168076917033105L))
                || locale.equals(StringDecoder.decode(-168089801934993L))) {
            time_separator = '.';
        }

        if (text != null) {
            try {

                int pos = text.lastIndexOf(StringDecoder.decode(-168102686836881L));
                if (pos < 0) pos = text.lastIndexOf(StringDecoder.decode(-168119866706065L));
                if (pos < 0) pos = text.lastIndexOf(StringDecoder.decode(-168137046575249L));

                // A marker at position 0, or one with fewer than 6 characters from its start to
                // the end of the text, leaves text whole; otherwise text starts 3 characters after
                // the marker.
                if (pos > 0) {
                    if (text.length() > pos + 5) {
                        text = text.substring(pos + 3);
                    }
                }


                int index = text.indexOf(time_separator);

                while (index >= 0) {

                    // A candidate needs at least one character before the separator and two after
                    // it. For "at 14:35" the separator is at 5, and the candidate "14:35" spans
                    // index - 2 to index + 3.
                    if (index >= 1 && text.length() >= (index + 3)) {

                        String date_str = StringDecoder.decode(-168154226444433L);

                        // With only one character before the separator, as in "9:05", the window
                        // starts at index - 1.
                        if (index >= 2) {
                            date_str = text.substring(index - 2, index + 3).trim();
                        } else {
                            date_str = text.substring(index - 1, index + 3).trim();
                        }

                        date_str = date_str.replace(StringDecoder.decode(-168158521411729L),
                                StringDecoder.decode(-168167111346321L));

                        // Removing the separator plus a decoded suffix should leave only digits,
                        // which must pass isNumeric.
                        String number_str = date_str.replace(time_separator + StringDecoder.decode(-168171406313617L),
                                StringDecoder.decode(-168175701280913L));

                        if (isNumeric(number_str)) {

                            eta = date_str;

                            // If the two characters at index + 4 and index + 5 equal one of two
                            // decoded suffixes, ignoring case, the ETA is widened to include them
                            // and lower-cased.
                            if (text.length() >= (index + 6)) {

                                date_str = text.substring(index + 4, index + 6);

                                if (date_str.toLowerCase().equals(StringDecoder.decode(-168179996248209L))
                                        || date_str.toLowerCase().equals(StringDecoder.decode(-168192881150097L))) {

                                    if (index >= 2) {
                                        eta = text.substring(index - 2, index + 6).trim().toLowerCase();
                                    } else {
                                        eta = text.substring(index - 1, index + 6).trim().toLowerCase();
                                    }
                                }
                            }
                        }
                    }

                    // Scanning continues past a match, so a later time in the text overwrites an
                    // earlier one.
                    index = text.indexOf(time_separator, index + 1);
                }

                if (eta == null) {

                    // Fallback search around a decoded substring: the window spans two characters
                    // before it to five after it, and again the last numeric candidate wins.
                    String time_search_str = StringDecoder.decode(-168205766051985L);

                    int time_pos = text.indexOf(time_search_str);

                    while (time_pos >= 0) {

                        if (time_pos >= 1 && text.length() >= (time_pos + 5)) {

                            String date_str = StringDecoder.decode(-168222945921169L);

                            if (time_pos >= 2) {
                                date_str = text.substring(time_pos - 2, time_pos + 5).trim();
                            } else {
                                date_str = text.substring(time_pos - 1, time_pos + 5).trim();
                            }

                            String number_str = date_str.replace(time_search_str + StringDecoder.decode(-168227240888465L), StringDecoder.decode(-168231535855761L));

                            if (isNumeric(number_str)) {
                                eta = date_str;
                            }
                        }

                        time_pos = text.indexOf(time_search_str, time_pos + 1);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return eta;
    }

    /**
     * Matches the whole string against a decoded regex; null gives false.
     */
    public static boolean isNumeric(String s) {
        if (s != null) {
            return s.matches(StringDecoder.decode(-175511505422481L));
        } else {
            return false;
        }
    }

    /**
     * Returns the cleaned text from index on and drops one leading character if that character is
     * in a decoded set; index 0 keeps the whole text. On an exception the text as processed so far
     * is returned; for example, the input comes back unchanged when index exceeds its length.
     */
    private static String stripLeadingSeparator(String text, int index) {
        try {
            if (index > 0) {
                text = cleanText(text.substring(index));
            }

            if (text.length() >= 1 && StringDecoder.decode(-168515003697297L).indexOf(text.charAt(0)) != -1) {
                text = cleanText(text.substring(1));
            }

            Log.i(StringDecoder.decode(-168549363435665L), StringDecoder.decode(-168570838272145L) + text);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return text;

    }


    /**
     * Clears all five announcement flags so every prompt can fire again; lastRoad, nextSpeakTime
     * and the speed samples are kept.
     */
    public static void reset() {

        nearAnnounced = false;
        midAnnounced = false;
        finalAnnounced = false;
        earlyAnnounced = false;
        headAnnounced = false;

    }

    /**
     * Rewrites each word of text through voiceReplacements. The lookup key is the word stripped of
     * five decoded characters and lower-cased; on a hit, the decoded prefix plus the key inside
     * the word is replaced by the mapped word. The words are joined again with a decoded joiner,
     * and the last character of the joined result is removed. Until the table is loaded, every
     * word passes through unchanged.
     */
    public static String replaceVoiceWords(String text) {
        String result = StringDecoder.decode(-173119208638609L);

        String[] parts = text.split(StringDecoder.decode(-173123503605905L));

        for (String part : parts) {

            String key = part.replace(StringDecoder.decode(-173132093540497L), StringDecoder.decode(-173140683475089L)).replace(
                            StringDecoder.decode(-173144978442385L), StringDecoder.decode(-173153568376977L))

                    .replace(StringDecoder.decode(-173157863344273L), StringDecoder.decode(-173166453278865L))

                    .replace(StringDecoder.decode(-173170748246161L), StringDecoder.decode(-173179338180753L))

                    .replace(StringDecoder.decode(-173183633148049L), StringDecoder.decode(-173192223082641L))

                    .toLowerCase();


            String word = (String) voiceReplacements.get(key);

            if (word != null) {

                // key is used as a regex here, so any regex metacharacters left in it change what
                // is matched.
                part = part.replaceAll(StringDecoder.decode(-173196518049937L) + key, word);

                Log.i(StringDecoder.decode(-173217992886417L), StringDecoder.decode(-173248057657489L) + part + StringDecoder.decode(-173291007330449L) + word);
            }

            result += (part + StringDecoder.decode(-173312482166929L));

        }

        // The length check keeps an empty result from reaching an out-of-range substring.
        if (result.length() >= 1) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }


    /**
     * Speaks navigation prompts through NLService.speechSynthesizer. It speaks only when voice navigation
     * is enabled, ConnectionStatus.state is 1, the data is not ongoing, AppStatus.active is set
     * and at least one voice output flag is on. res is returned unchanged and every exception is
     * swallowed.
     */
    public static NotificationData announceInstruction(Context context, NotificationData res) {

        try {

            boolean voiceNavEnabled = false;

            SharedPreferences settings = NLService.prefs;
            if (settings == null)
                settings = PreferenceManager.getDefaultSharedPreferences(context);

            voiceNavEnabled = settings.getBoolean(StringDecoder.decode(-170331774863505L),
                    false);

            androidx.core.content.ContextCompat.checkSelfPermission(context, StringDecoder.decode(-170473508784273L));

            Log.i(StringDecoder.decode(-170653897410705L),
                    StringDecoder.decode(-170683962181777L) + voiceNavEnabled
                            + StringDecoder.decode(-170829991069841L) + ConnectionStatus.state
                            + StringDecoder.decode(-170967430023313L) + res.ongoing
                            + StringDecoder.decode(-171100574009489L) + AppStatus.active
            );

            // ongoing is set by parseNotification when largeIconApp data ends up with the default
            // maps3 icon, so such data is never spoken.
            if (voiceNavEnabled && ConnectionStatus.state == 1 && !res.ongoing && AppStatus.active
                    && (AppStatus.consumerAgentActive || AppStatus.providerAgentActive || AppStatus.androidAutoActive)) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                    long curTime = Calendar.getInstance().getTimeInMillis();

                    // A new road clears the near, mid, final and early flags but not headAnnounced,
                    // which only reset() clears. For silent data only the part before the first
                    // separator counts as the road.
                    if ((!res.silent && !lastRoad.equals(res.text)) || (res.silent && !lastRoad.equals(res.text.split(StringDecoder.decode(-171203653224593L))[0]))) {

                        nearAnnounced = false;
                        midAnnounced = false;
                        finalAnnounced = false;
                        earlyAnnounced = false;


                        if (!res.silent) {
                            lastRoad = res.text;


                        } else {
                            lastRoad = res.text.split(StringDecoder.decode(-171212243159185L))[0];
                        }
                    }

                    // Seconds until the manoeuvre at the current rate of approach, compared below
                    // against fixed bands (17 to under 27, and 3 to 8).
                    double secondsLeft = speedTracker.ratio();

                    Log.i(StringDecoder.decode(-171220833093777L),
                            StringDecoder.decode(-171250897864849L) + secondsLeft +
                                    StringDecoder.decode(-171328207276177L) + res.progress + StringDecoder.decode(-171474236164241L) + headAnnounced +
                                    StringDecoder.decode(-171538660673681L) + nearAnnounced + StringDecoder.decode(-171547250608273L) +
                                    midAnnounced + StringDecoder.decode(-171555840542865L) + finalAnnounced

                    );

                    // The speak gate is checked only once, so several of the prompts below can
                    // fire in the same call; each one moves nextSpeakTime but does not stop the
                    // remaining checks in this call. A null NLService instance defers every
                    // prompt.
                    if (NLService.getInstance() != null && Calendar.getInstance().getTimeInMillis() > nextSpeakTime) {


                        if (!res.silent) {

                            // The first prompt after reset() uses mode 1 with the formatted
                            // distance. res.count is the unit index found by
                            // parseNotificationText, which decides between metric and imperial
                            // formatting.
                            if (!headAnnounced) {

                                headAnnounced = true;

                                String voiceText = buildVoiceText(context, res, formatDistance(context, res.progress, res.count), 1);

                                NLService.speechSynthesizer.speak(context, voiceText, true);

                                lastSpokenTime = Calendar.getInstance().getTimeInMillis();


                                nextSpeakTime =
                                        lastSpokenTime + (long) (announceGapSeconds * 1000);
                            }


                            // At 1500 m or more, a mode 0 prompt that speaks the distance still to
                            // go fires once per road.
                            if (res.progress >= 1500 && !earlyAnnounced) {
                                earlyAnnounced = true;

                                String voiceText = buildVoiceText(context, res, formatDistance(context, res.progress, res.count), 0);

                                NLService.speechSynthesizer.speak(context, voiceText, true);

                                lastSpokenTime = Calendar.getInstance().getTimeInMillis();

                                nextSpeakTime =
                                        lastSpokenTime + (long) (announceGapSeconds * 1000);
                            }

                            // 17 up to but not including 27 seconds left speaks once per road and
                            // also marks nearAnnounced.
                            if (!midAnnounced && secondsLeft < 27 && secondsLeft >= 17) {
                                nearAnnounced = true;
                                midAnnounced = true;

                                String voiceText = buildVoiceText(context, res, formatDistance(context, res.progress, res.count), 1);

                                NLService.speechSynthesizer.speak(context, voiceText, true);

                                lastSpokenTime = Calendar.getInstance().getTimeInMillis();

                                nextSpeakTime =
                                        lastSpokenTime + (long) (announceGapSeconds * 1000);
                            }

                            // 3 to 8 seconds left, inclusive, uses mode 2, which leaves the distance
                            // out.
                            if (!finalAnnounced && secondsLeft <= 8 && secondsLeft >= 3) {
                                finalAnnounced = true;

                                String voiceText = buildVoiceText(context, res,
                                        StringDecoder.decode(-171564430477457L), 2);

                                NLService.speechSynthesizer.speak(context, voiceText, true);

                                lastSpokenTime = Calendar.getInstance().getTimeInMillis();

                                nextSpeakTime =
                                        lastSpokenTime + (long) (announceGapSeconds * 1000);
                            }
                        } else {

                            // Silent data speaks only when there is no previous data or the first
                            // text segment differs from AppStatus.lastData. Setting headAnnounced
                            // and earlyAnnounced suppresses those two non-silent prompts until the
                            // flags are cleared.
                            boolean changed = AppStatus.lastData == null || (AppStatus.lastData != null && AppStatus.lastData.text != null
                                    && res.silent
                                    && !AppStatus.lastData.text.split(StringDecoder.decode(-171568725444753L))[0].equals(res.text.split(StringDecoder.decode(-171577315379345L))[0]));

                            if (changed) {
                                headAnnounced = true;
                                earlyAnnounced = true;

                                if (res.text != null) {
                                    // Only the first segment of the silent text is spoken, after
                                    // the word replacements have been applied.
                                    String voiceText = replaceVoiceWords(res.text.split(StringDecoder.decode(-171585905313937L))[0]);

                                    NLService.speechSynthesizer.speak(context, voiceText, true);

                                    lastSpokenTime = Calendar.getInstance().getTimeInMillis();

                                    nextSpeakTime =
                                            lastSpokenTime + (long) (announceGapSeconds * 1000);
                                }

                            }

                        }

                    } else {

                        Log.i(StringDecoder.decode(-171594495248529L), StringDecoder.decode(-171624560019601L));

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return res;
    }

    /**
     * Trims the string and then replaces every occurrence of a decoded substring; a null argument
     * throws NullPointerException.
     */
    public static String cleanText(String str) {
        str = str.trim();
        return str.replace(StringDecoder.decode(-170181451008145L),
                StringDecoder.decode(-170190040942737L));

    }


    /**
     * Builds the NotificationData for one posted notification. A new object is returned on each
     * call, except that titleTextAltApp data whose text contains one of three decoded markers
     * returns AppStatus.lastData instead. Each source is read inside its own try block, so a
     * failing step keeps earlier results and later steps still run. Later matching blocks
     * overwrite text set by earlier ones.
     */
    public static NotificationData parseNotification(Context context, StatusBarNotification sbn) {

        // Becomes true when the big content view carries a non-square icon; it selects the
        // card-layout parse and makes the data silent.
        boolean firstPos = false;
        NotificationData res = new NotificationData();
        res.timestamp = sbn.getPostTime();
        String text = StringDecoder.decode(-158782607804561L);

        try {
            // For these packages the large icon is read before any text.
            if (sbn.getPackageName().equals(NotificationKeys.largeIconApp) ||
                    sbn.getPackageName().equals(NotificationKeys.largeIconAltApp) ||
                    sbn.getPackageName().equals(NotificationKeys.largeIconOtherApp)) {
                Notification n = sbn.getNotification();
                Notification.Action action = null;

                if (n != null) {
                    if (n.actions != null) {
                        action = n.actions[0];
                    }
                }

                if (n != null) {
                    try {
                        Bitmap empty = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.empty3fullsize);

                        if (n.getLargeIcon() != null) {

                            Bitmap foundIcon = drawableToBitmap(n.getLargeIcon().loadDrawable(context));

                            Log.i(StringDecoder.decode(-158786902771857L), StringDecoder.decode(-158907161856145L) + foundIcon.getHeight() + StringDecoder.decode(-158911456823441L) + foundIcon.getWidth());

                            // An aspect ratio of exactly 3/16, such as a 30x160 icon, is replaced
                            // by the walking drawable.
                            double ratio = (double) foundIcon.getWidth() / foundIcon.getHeight();

                            if (ratio == 3.0 / 16.0) {
                                // Narrow icon: use the walking icon instead
                                foundIcon =
                                        BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.walking);
                            }

                            // smallIcon keeps the cropped full-resolution image used for matching;
                            // largeIcon is the copy scaled to WatchSettings.topMargin.
                            res.smallIcon = cropToContent(foundIcon);

                            res.largeIcon = scaleIcon(res.smallIcon, WatchSettings.topMargin, false);
                        }
                    } catch (Exception ex) {

                        ex.printStackTrace();

                    }
                }

                if (res.largeIcon == null) {
                    try {
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.empty3fullsize);

                        // Without a large icon, the expanded RemoteViews are parsed. Text elements
                        // containing a decoded marker supply the ETA, and the last bitmap element
                        // becomes the icon.
                        Iterator<ViewElement> iterator = RemoteViewParser.parse(context, n.bigContentView).getElements().iterator();
                        Bitmap foundIcon = null;
                        while (iterator.hasNext()) {
                            ViewElement element = iterator.next();

                            if (element instanceof TextElement) {
                                TextElement textElement = (TextElement) element;
                                String elementText = textElement.getText().toString();

                                if (elementText.contains(StringDecoder.decode(-158920046758033L))) {
                                    res.eta = extractEta(elementText);
                                }

                            }

                            if (element instanceof BitmapElement) {
                                BitmapElement bitmapElement = (BitmapElement) element;
                                foundIcon = bitmapElement.getBitmap();

                            }
                        }

                        if (foundIcon != null) {

                            Log.i(StringDecoder.decode(-158928636692625L), StringDecoder.decode(-159053190744209L) + foundIcon.getHeight() + StringDecoder.decode(-159057485711505L) + foundIcon.getWidth());

                            double ratio = (double) foundIcon.getWidth() / foundIcon.getHeight();

                            Bitmap shownIcon = foundIcon;

                            if (ratio == 3.0 / 16.0) {
                                // Narrow icon: use the walking icon instead
                                shownIcon =
                                        BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.walking);
                            }


                            res.smallIcon = cropToContent(shownIcon);

                            res.largeIcon = scaleIcon(res.smallIcon, WatchSettings.topMargin, false);


                            // A non-square source icon marks the card layout; the check uses the
                            // original icon size, not the walking replacement.
                            if (foundIcon.getHeight() != foundIcon.getWidth()) {
                                firstPos = true;
                            }

                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                try {
                    if (n != null && sbn.getNotification().extras != null) {
                        CharSequence charSequence = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-159066075646097L));
                        if (charSequence != null)
                            text = charSequence.toString();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    // The route line is read only when text was found in the extras.
                    if (text.length() > 0 && sbn.getNotification().extras != null) {
                        CharSequence charSequence = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-159126205188241L));

                        if (charSequence != null) {
                            res.eta = extractEta(charSequence.toString());

                            res = parseRouteLine(charSequence.toString(), res, context);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Templates and replacements load on the first call, after the icon steps above and before
        // adjustInstruction or buildVoiceText can run for this data.
        if (!iconsLoaded) {
            iconsLoaded = true;

            loadVoiceIcons(context);

            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.normal_left_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.slight_left_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.sharp_left_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_left1_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_left2_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_left3_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_left1_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_left2_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_slight_left_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_slight_left2_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_sharp_left_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_enter_left_16)));

            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_turn_around2_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.destination_left_16)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.normal_left_16_old)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.slight_left_16_old)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.sharp_left_16_old)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_left1_16_old)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_left2_16_old)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_left3_16_old)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_left1_16_old)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_left2_16_old)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_slight_left_16_old)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_sharp_left_16_old)));


            leftIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.destination_left_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.normal_right_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.slight_right_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.sharp_right_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_right1_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_right2_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_right3_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_right1_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_right2_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_slight_right_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_slight_right2_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_sharp_right_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_enter_right_16)));

            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_turn_around1_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.destination_right_16)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.normal_right_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.slight_right_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.sharp_right_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_right1_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_right2_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.exit_right3_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_right1_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_right2_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_slight_right_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_sharp_right_16_old)));


            rightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.destination_right_16_old)));


            straightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_straight1_16)));


            straightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_straight2_16)));


            straightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.continue_16)));


            straightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.destination_16)));

            straightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_straight1_16_old)));


            straightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.roundabout_straight2_16_old)));


            straightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.continue_16_old)));


            straightIcons.add(BitmapFactory.decodeStream(context.getResources()
                    .openRawResource(R.raw.destination_16_old)));


            voiceReplacements = StringLookup.createTable();

        }


        String defaultText = StringDecoder.decode(-159194924664977L);

        SharedPreferences settings = NLService.prefs;
        if (settings == null) settings = PreferenceManager.getDefaultSharedPreferences(context);

        Log.i(StringDecoder.decode(-159199219632273L), sbn.getPackageName());
        Log.i(StringDecoder.decode(-159289413945489L), StringDecoder.decode(-159358133422225L));
        Log.i(StringDecoder.decode(-159469802571921L), StringDecoder.decode(-159542817015953L));

        boolean extrasFound = false;
        String title = null;
        try {
            if (sbn.getNotification().extras != null) {

                Log.d(StringDecoder.decode(-159581471721617L), StringDecoder.decode(-159633011329169L) + sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-159667371067537L)) +
                        StringDecoder.decode(-159727500609681L) + sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-159783335184529L)) +
                        StringDecoder.decode(-159860644595857L) + sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-159907889236113L)) +
                        StringDecoder.decode(-159976608712849L) + sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-160010968451217L)) +
                        StringDecoder.decode(-160066803026065L) + sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-160114047666321L)) +
                        StringDecoder.decode(-160182767143057L) + sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-160234306750609L)) +
                        StringDecoder.decode(-160307321194641L) + sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-160371745704081L)));

                // A missing title throws here, which leaves extrasFound false and title null and
                // turns off every later step that requires extras.
                title = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-160457645050001L)).toString();

                extrasFound = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            extrasFound = false;
            title = null;
        }


        // When text or icon is still missing, the content RemoteViews is read by reflection. A
        // declared field with a decoded name holds a list of action objects, and their fields with
        // decoded names supply an ETA, default text, an icon bitmap and pieces of text.
        if (text.length() == 0 || res.largeIcon == null) {

            try {

                Bitmap empty = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.empty3fullsize);

                Log.i(StringDecoder.decode(-160513479624849L), StringDecoder.decode(-160595084003473L));

                Field[] fields;

                RemoteViews contentView = null;
                contentView = sbn.getNotification().contentView;

                if (contentView != null) {

                    int appended = 0;
                    fields = contentView.getClass().getDeclaredFields();

                    for (int i = 0; i < fields.length; i++) {
                        if (fields[i].getName().equals(StringDecoder.decode(-160698163218577L))) {

                            fields[i].setAccessible(true);
                            List actionList;

                            actionList = (List) fields[i].get(contentView);

                            for (Object action : actionList) {
                                Field[] innerFields = action.getClass().getDeclaredFields();

                                for (Field innerField : innerFields) {
                                    innerField.setAccessible(true);

                                    innerField.getName().contains(StringDecoder.decode(-160736817924241L));

                                    Object value = StringDecoder.decode(-160766882695313L);

                                    if (innerField.getName().equals(StringDecoder.decode(-160771177662609L))) {
                                        if (res.eta == null) {
                                            res.eta = extractEta(innerField.get(action).toString());
                                        }
                                    }


                                    if (innerField.getName().equals(StringDecoder.decode(-160796947466385L))) {
                                        value = innerField.get(action);
                                        try {
                                            defaultText += value.toString();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    } else if (innerField.getName().equals(StringDecoder.decode(-160822717270161L))) {
                                        value = innerField.get(action);

                                        try {
                                            BitmapFactory.decodeResource(context.getResources(),
                                                    R.drawable.empty3fullsize);

                                            Bitmap foundIcon = (Bitmap) value;

                                            Log.i(StringDecoder.decode(-160852782041233L), StringDecoder.decode(-160955861256337L) + foundIcon.getHeight() + StringDecoder.decode(-160960156223633L) + foundIcon.getWidth());

                                            double ratio = (double) foundIcon.getWidth() / foundIcon.getHeight();

                                            if (ratio == 3.0 / 16.0) {
                                                // Narrow icon: use the walking icon instead
                                                foundIcon =
                                                        BitmapFactory.decodeResource(context.getResources(),
                                                                R.drawable.walking);
                                            }

                                            res.smallIcon = cropToContent(foundIcon);
                                            res.largeIcon = scaleIcon(res.smallIcon, WatchSettings.topMargin, false);

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }


                                    // value is read again for every field, so the text check below
                                    // sees this field's own value.
                                    try {
                                        value = innerField.get(action);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }


                                    // Text is appended only while text still equals a decoded
                                    // constant, or up to twice for contentViewApp (appended 0 and
                                    // 1). It comes only from the field with the decoded name, and
                                    // only when the value is non-blank and not numeric.
                                    if ((text.equals(StringDecoder.decode(-160968746158225L))
                                            || (sbn.getPackageName().equals(NotificationKeys.contentViewApp)
                                            && appended <= 1))
                                            && (innerField.getName().equals(StringDecoder.decode(-160973041125521L)))
                                            && !isNumeric(value.toString()) && value.toString().trim().length() != 0) {

                                        try {

                                            Log.i(StringDecoder.decode(-160998810929297L), text);

                                            text += cleanText(value.toString());

                                            appended++;

                                            Log.i(StringDecoder.decode(-161089005242513L), text);

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        // Card data: text is rebuilt from title and subtext after decoded replacements, joined
        // when both are non-blank, or taken from whichever one is non-blank.
        if (extrasFound && firstPos) {

            String titleText = StringDecoder.decode(-161174904588433L);
            String subText = StringDecoder.decode(-161179199555729L);

            if (sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-161183494523025L)) != null) {
                titleText = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-161243624065169L)).toString();
            }

            if (sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-161303753607313L)) != null) {
                subText = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-161363883149457L)).toString();
            }

            titleText = titleText.replace(StringDecoder.decode(-161419717724305L),
                    StringDecoder.decode(-161428307658897L));

            subText = subText.replace(StringDecoder.decode(-161436897593489L),
                    StringDecoder.decode(-161445487528081L));

            if (!subText.equals(StringDecoder.decode(-161454077462673L))) {

                subText = subText.replaceAll(StringDecoder.decode(-161475552299153L),
                        StringDecoder.decode(-161574336546961L));

            }

            if (cleanText(titleText).length() > 0 && cleanText(subText).length() > 0) {
                text = titleText + StringDecoder.decode(-161582926481553L) + subText;
            } else if (cleanText(titleText).length() > 0) {
                text = titleText;
            } else if (cleanText(subText).length() > 0) {
                text = subText;
            }

            Log.i(StringDecoder.decode(-161600106350737L), StringDecoder.decode(-161681710729361L) + text);

            // Both branches leave silent equal to firstPos, and AppStatus.lastSilent receives the
            // same value.
            res.silent = true;
        } else {
            res.silent = firstPos;
        }

        AppStatus.lastSilent = res.silent;


        try {
            // Last ETA fallback: every extras value is passed through extractEta in key order
            // until one yields a time.
            if (res.eta == null && extrasFound) {
                    Bundle bundle = sbn.getNotification().extras;
                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            Object value = bundle.get(key);
                            if (value != null) {


                                if (res.eta == null) {
                                    Log.d(StringDecoder.decode(-161759020140689L), String.format(StringDecoder.decode(-161784789944465L), key, value.toString(), value.getClass().getName()));
                                    res.eta = extractEta(value.toString());
                                }

                            }
                        }
                    }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {

            // Title-text packages: text becomes source and destination joined, or whichever of the
            // two is non-empty, or a decoded default.
            if (sbn.getPackageName().equals(NotificationKeys.titleTextApp) ||
                    sbn.getPackageName().equals(NotificationKeys.titleTextAltApp)) {
                if (extrasFound) {

                    String source = StringDecoder.decode(-161832034584721L);

                    if (sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-161853509421201L)) != null) {
                        source = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-161913638963345L)).toString();
                    }

                    String dest = StringDecoder.decode(-161973768505489L);

                    if (sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-161995243341969L)) != null) {
                        dest = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-162051077916817L)).toString();
                    }

                    if (!source.equals(StringDecoder.decode(-162106912491665L))
                            && !dest.equals(StringDecoder.decode(-162128387328145L))) {
                        text = source + StringDecoder.decode(-162149862164625L) + dest;
                    } else {
                        if (!source.equals(StringDecoder.decode(-162167042033809L))) {
                            text = source;
                        } else if (!dest.equals(StringDecoder.decode(-162188516870289L))) {
                            text = dest;
                        } else {
                            text = StringDecoder.decode(-162209991706769L);
                        }
                    }

                    // Icon fallback chain: first a drawable from the posting app's resources,
                    // looked up by an int id in extras, then the notification's small icon, then a
                    // bitmap stored in extras. iconForInstruction is the last resort if largeIcon
                    // is still null after that.
                    if (res.largeIcon == null) {

                        Bitmap icon = null;

                        String packageName = sbn.getPackageName();
                        Bundle extras = sbn.getNotification().extras;
                        int iconId = extras.getInt(StringDecoder.decode(-162214286674065L));

                        try {
                            PackageManager pm = context.getPackageManager();
                            Resources appResources = pm.getResourcesForApplication(packageName);

                            icon = drawableToBitmap(appResources.getDrawable(iconId));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (icon == null) {
                            try {
                                icon = drawableToBitmap(sbn.getNotification().getSmallIcon().loadDrawable(context));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        try {

                            if (icon == null) {
                                if (extras.containsKey(StringDecoder.decode(-162270121248913L))) {
                                    icon = (Bitmap) extras.get(StringDecoder.decode(-162338840725649L));
                                }
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        res.smallIcon = cropToContent(icon);
                        res.largeIcon = scaleIcon(res.smallIcon, WatchSettings.topMargin, false);
                    }

                    if (res.largeIcon == null) {
                        res.largeIcon = iconForInstruction(context, text);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {

            // A second pass for the same packages overwrites text, this time with the destination
            // cut at its first decoded separator.
            if (sbn.getPackageName().equals(NotificationKeys.titleTextApp) ||
                    sbn.getPackageName().equals(NotificationKeys.titleTextAltApp)) {

                if (extrasFound) {

                    String source = StringDecoder.decode(-162407560202385L);

                    if (sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-162429035038865L)) != null) {
                        source = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-162489164581009L)).toString();
                    }

                    String dest = StringDecoder.decode(-162549294123153L);

                    if (sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-162570768959633L)) != null) {
                        dest = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-162639488436369L)).toString();
                    }

                    if (!dest.equals(StringDecoder.decode(-162708207913105L))) {
                        dest = dest.split(StringDecoder.decode(-162729682749585L))[0];
                    }

                    if (!source.equals(StringDecoder.decode(-162738272684177L))
                            && !dest.equals(StringDecoder.decode(-162759747520657L))) {
                        text = source + StringDecoder.decode(-162781222357137L) + dest;
                    } else {
                        if (!source.equals(StringDecoder.decode(-162798402226321L))) {
                            text = source;
                        } else if (!dest.equals(StringDecoder.decode(-162819877062801L))) {
                            text = dest;
                        } else {
                            text = StringDecoder.decode(-162841351899281L);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (sbn.getPackageName().equals(NotificationKeys.splitTitleApp)) {
                if (extrasFound) {
                    String source = StringDecoder.decode(-162845646866577L);

                    if (sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-162867121703057L)) != null) {
                        source = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-162927251245201L)).toString();
                    }

                    String dest = StringDecoder.decode(-162987380787345L);

                    if (sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-163008855623825L)) != null) {
                        dest = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-163064690198673L)).toString();
                    }

                    // Only the second and third parts of the source are kept, each prefixed with a
                    // decoded joiner; the first part is dropped.
                    String[] sourceSplit = source.split(StringDecoder.decode(-163120524773521L));

                    source = StringDecoder.decode(-163129114708113L);
                    for (int it = 1; it < Math.min(3, sourceSplit.length); it++) {
                        source += StringDecoder.decode(-163133409675409L) + sourceSplit[it];
                    }

                    text = source + StringDecoder.decode(-163141999610001L) + dest;

                    if (res.largeIcon == null) {
                        res.largeIcon = iconForInstruction(context, text);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // Text that is still blank falls back to another extras field, and its keyword icon is
            // used if no icon was found.
            if (text.trim().length() == 0 && extrasFound) {
                text = cleanText(sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-163150589544593L)).toString()
                );

                if (res.largeIcon == null) {
                    res.largeIcon = iconForInstruction(context, text);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // As a last resort, text becomes the nav_wait string.
        if (cleanText(text).length() == 0) {
            text = context.getString(R.string.nav_wait);
        }

        try {

            // No icon came from any source, so the default maps3 icon is used. For largeIconApp
            // the data is then marked ongoing, which announceInstruction skips and which also
            // blocks the adjustInstruction call below.
            if (res.largeIcon == null) {
                res.largeIcon = scaleIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.maps3), WatchSettings.topMargin, false);

                if (sbn.getPackageName().equals(NotificationKeys.largeIconApp)) {
                    res.ongoing = true;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            if (sbn.getNotification().extras != null) {
                CharSequence distance = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-163206424119441L));

                String dist = cleanText(distance.toString().replaceAll(StringDecoder.decode(-163266553661585L),
                        StringDecoder.decode(-163339568105617L)));

                int unit = findDistanceUnit(context, dist);

                // If the distance extra equals a decoded constant or names a known unit, text is
                // rebuilt from two other extras joined by a decoded separator.
                if (StringDecoder.decode(-163343863072913L).contentEquals(distance) || unit >= 0) {
                    text = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-163348158040209L))
                            + StringDecoder.decode(-163408287582353L) + sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-163425467451537L));
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (text != null) {
            Log.i(StringDecoder.decode(-163481302026385L), text);
        } else {
            Log.i(StringDecoder.decode(-163571496339601L), StringDecoder.decode(-163661690652817L));
        }

        text = cleanText(text);

        res.fullText = text;


        // title serves as the fallback text for the card layout.
        res = parseNotificationText(res, context, sbn.getPackageName(), text, firstPos, title);

        // A new instruction text restarts the tracker's reference point at this sample's progress
        // and time.
        if (!speedTracker.tag.equals(res.text)) {
            speedTracker.tag = res.text;
            speedTracker.lastValue = res.progress;
            speedTracker.lastTime = res.timestamp;
        }

        // Only non-zero distances that differ from the tracker's last value are sampled, and the
        // shared static tracker is locked while the sample is added.
        if (res.progress != 0) {
            if (speedTracker != null) {
                synchronized (speedTracker) {
                    if (speedTracker.lastValue != res.progress) {
                        speedTracker.addSample(res.timestamp, res.progress);
                    }
                }
            }
        }

        try {
            if (sbn.getPackageName().equals(NotificationKeys.splitTextApp)) {
                if (text != null) {
                    // splitTextApp text is expected in three decoded-separator parts: the
                    // instruction (first letter upper-cased), the distance and the route distance.
                    // With fewer parts an exception ends the block, keeping the fields already
                    // set.
                    String[] split = text.split(StringDecoder.decode(-163683165489297L));

                    res.text = split[0];

                    if (res.text.length() >= 1) {
                        res.text = res.text.substring(0, 1).toUpperCase() + res.text.substring(1);
                    }

                    res.bigText = split[1];

                    res.routeDistance = split[2];

                    try {

                        Bitmap iconRight = (Bitmap) sbn.getNotification().extras.get(StringDecoder.decode(-163696050391185L));

                        if (iconRight != null) {

                            BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.empty3fullsize);

                            Log.i(StringDecoder.decode(-163773359802513L), StringDecoder.decode(-163876439017617L) + iconRight.getHeight() + StringDecoder.decode(-163880733984913L) + iconRight.getWidth());

                            double ratio = (double) iconRight.getWidth() / iconRight.getHeight();

                            if (ratio == 3.0 / 16.0) {
                                // Narrow icon: use the walking icon instead
                                iconRight =
                                        BitmapFactory.decodeResource(context.getResources(),
                                                R.drawable.walking);
                            }

                            res.smallIcon = cropToContent(iconRight);

                            res.largeIcon = scaleIcon(res.smallIcon, WatchSettings.topMargin, false);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (sbn.getPackageName().equals(NotificationKeys.barTextApp) ||
                    sbn.getPackageName().equals(NotificationKeys.barTextAltApp)) {

                Bitmap iconRight = null;

                try {
                    // barTextApp: bigText is the first part of one extra. Another extra is split
                    // into text and a second part that holds route distance, route info and ETA,
                    // in that order.
                    res.bigText =
                            sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-163889323919505L)).toString().split(StringDecoder.decode(-163949453461649L))[0];
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    String str = sbn.getNotification().extras.getCharSequence(StringDecoder.decode(-163966633330833L)).toString();
                    String fields[] = str.split(StringDecoder.decode(-164035352807569L));
                    String fields2[] = fields[1].split(StringDecoder.decode(-164043942742161L));

                    res.text = fields[0];
                    res.routeDistance = fields2[0];
                    res.routeInfo = fields2[1];
                    res.eta = fields2[2];

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                try {

                    Bundle bundle = sbn.getNotification().extras;

                    for (String key : bundle.keySet()) {

                        Log.d(StringDecoder.decode(-164061122611345L), key + StringDecoder.decode(-164091187382417L));
                    }

                    // The icon comes from an Icon stored in extras; every extras key is logged
                    // before it is read.
                    iconRight = drawableToBitmap(((Icon) bundle.get(StringDecoder.decode(-164194266597521L))).loadDrawable(context));

                    if (iconRight != null) {

                        BitmapFactory.decodeResource(context.getResources(), R.drawable.empty3fullsize);

                        Log.i(StringDecoder.decode(-164271576008849L), StringDecoder.decode(-164374655223953L) + iconRight.getHeight() + StringDecoder.decode(-164378950191249L) + iconRight.getWidth());

                        double ratio = (double) iconRight.getWidth() / iconRight.getHeight();

                        if (ratio == 3.0 / 16.0) {
                            // Narrow icon: use the walking icon instead
                            iconRight =
                                    BitmapFactory.decodeResource(context.getResources(),
                                            R.drawable.walking);
                        }

                        res.smallIcon = cropToContent(iconRight);

                        res.largeIcon = scaleIcon(res.smallIcon, WatchSettings.topMargin, false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Prompts are spoken before adjustInstruction and before the titleTextAltApp early return,
        // so they run for this data even when lastData is returned.
        announceInstruction(context, res);


        Log.i(StringDecoder.decode(-164387540125841L), StringDecoder.decode(-164439079733393L) + settings);

        String instruction = StringDecoder.decode(-164443374700689L);
        String instructionAlt = StringDecoder.decode(-164451964635281L);

        if (settings != null) {
            instruction = settings.getString(StringDecoder.decode(-164460554569873L),
                    StringDecoder.decode(-164602288490641L));

            instructionAlt = settings.getString(StringDecoder.decode(-164610878425233L),
                    StringDecoder.decode(-164752612346001L));
        }

        Log.i(StringDecoder.decode(-164761202280593L), text.toLowerCase());

        try {
            if (!res.silent && !res.ongoing) {

                double secondsLeft = speedTracker.ratio();

                Log.i(StringDecoder.decode(-164834216724625L), StringDecoder.decode(-164920116070545L) + secondsLeft +
                        StringDecoder.decode(-164997425481873L) +
                        instruction + StringDecoder.decode(-165079029860497L) + res.progress
                );

                // For non-silent data this runs only at 20 seconds left or less, or when 100 meters
                // or less remain; 0, meaning unknown, is excluded.
                if (secondsLeft <= 20 || (res.progress <= 100 && res.progress != 0)) {
                    res = adjustInstruction(context, res);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (AppStatus.lastData != null && AppStatus.lastData.text != null) {
                // Silent data gets adjustInstruction only when its first segment differs from that
                // of the previous data.
                if (res.silent && !(AppStatus.lastData.text.split(StringDecoder.decode(-165152044304529L))[0].equals(res.text.split(StringDecoder.decode(-165160634239121L))[0]))) {

                    res = adjustInstruction(context, res);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (sbn.getPackageName().equals(NotificationKeys.titleTextAltApp)) {
            if ((res.text != null) && (res.text.contains(StringDecoder.decode(-165169224173713L)) ||
                    res.text.contains(StringDecoder.decode(-165186404042897L)) ||
                    res.text.contains(StringDecoder.decode(-165207878879377L)))) {
                Log.i(StringDecoder.decode(-165259418486929L), StringDecoder.decode(-165349612800145L));
                // Returns the previous data in place of this update, although announceInstruction
                // has already run for this update.
                return AppStatus.lastData;
            }
        }

        try {
            // With no positive distance, an icon within 0.005 of the heading template replaces
            // bigText with the capitalised heading instruction.
            if (!res.silent && res.progress <= 0) {

                Bitmap mask = null;

                if (res.smallIcon != null) {

                    Log.i(StringDecoder.decode(-165478461819025L), StringDecoder.decode(-165525706459281L) + res.smallIcon.getHeight());

                    mask = scaleIcon(res.smallIcon, 16, true);
                } else {

                    Log.i(StringDecoder.decode(-165615900772497L), StringDecoder.decode(-165663145412753L) + res.largeIcon.getHeight());

                    mask = scaleIcon(res.largeIcon, 16, true);
                }

                double diff = iconDifference(mask, BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.head_towards_16)));

                Log.i(StringDecoder.decode(-165688915216529L), StringDecoder.decode(-165736159856785L) + diff);

                if (diff <= 0.005) {
                    String str = context.getString(R.string.instruction_head_towards);
                    res.bigText = str.substring(0, 1).toUpperCase() + str.substring(1);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (res.largeIcon != null) {

            Log.i(StringDecoder.decode(-165843534039185L), StringDecoder.decode(-165920843450513L) +
                    res.largeIcon.getHeight() + StringDecoder.decode(-165946613254289L) + res.largeIcon.getWidth());
        } else {

            Log.i(StringDecoder.decode(-165955203188881L), StringDecoder.decode(-166032512600209L));
        }

        if (res.bigText != null) {

            Log.i(StringDecoder.decode(-166084052207761L), StringDecoder.decode(-166161361619089L) +
                    res.bigText);
        } else {

            Log.i(StringDecoder.decode(-166204311292049L), StringDecoder.decode(-166281620703377L));
        }

        if (res.text != null) {

            Log.i(StringDecoder.decode(-166350340180113L), StringDecoder.decode(-166427649591441L) +
                    res.text);
        } else {

            Log.i(StringDecoder.decode(-166483484166289L), StringDecoder.decode(-166560793577617L));
        }

        if (res.eta != null) {

            Log.i(StringDecoder.decode(-166642397956241L), StringDecoder.decode(-166719707367569L) + res.eta);
        } else {

            Log.i(StringDecoder.decode(-166741182204049L), StringDecoder.decode(-166818491615377L));
        }

        if (res.routeInfo != null) {

            Log.i(StringDecoder.decode(-166865736255633L), StringDecoder.decode(-166943045666961L) + res.routeInfo);
        } else {

            Log.i(StringDecoder.decode(-167011765143697L), StringDecoder.decode(-167089074555025L));
        }

        if (res.routeDistance != null) {

            Log.i(StringDecoder.decode(-167183563835537L), StringDecoder.decode(-167260873246865L) + res.routeDistance);
        } else {

            Log.i(StringDecoder.decode(-167346772592785L), StringDecoder.decode(-167424082004113L));
        }

        if (res.alertMode != null) {

            Log.i(StringDecoder.decode(-167535751153809L), StringDecoder.decode(-167613060565137L) + res.alertMode);
        } else {

            Log.i(StringDecoder.decode(-167634535401617L), StringDecoder.decode(-167711844812945L));
        }

        if (res.alertDirection != null) {

            Log.i(StringDecoder.decode(-167759089453201L), StringDecoder.decode(-167836398864529L) + res.alertDirection);
        } else {

            Log.i(StringDecoder.decode(-167892233439377L), StringDecoder.decode(-167969542850705L));
        }

        return res;
    }


    /**
     * Builds the phrase to speak for res. modeId 0 speaks voice_continue_for and the distance; 1
     * speaks the distance, the phrase of the closest icon template and the instruction; 2 is the
     * same without the distance; any other value gives a decoded default. When res.text already
     * contains one of the known instruction phrases, the icon phrase is left out.
     */
    public static String buildVoiceText(Context context, NotificationData res, String distanceText, int modeId) {

        Log.i(StringDecoder.decode(-172028286945425L), StringDecoder.decode(-172058351716497L) + modeId +
                StringDecoder.decode(-172178610800785L) + res.text + StringDecoder.decode(-172307459819665L) + distanceText);

        // The icon is padded and scaled to 16 px, the template size, so that iconDifference
        // compares equal sizes. Icons smaller than 16 px stay smaller, score 1.0 against every
        // template and leave voice_default.
        Bitmap mask = null;
        int size = 16;

        if (res.smallIcon != null) {
            mask = scaleIcon(res.smallIcon, size, true);
        } else {
            mask = scaleIcon(res.largeIcon, size, true);
        }

        double bestDiff = 1;

        String voiceImage = context.getString(R.string.voice_default);


        String lastVoiceImage = context.getString(R.string.voice_default);


        if (modeId != 0) {

            // A direct map lookup is tried before the pixel-by-pixel scan.
            String foundVoiceImage = voiceIcons.get(mask);

            if (foundVoiceImage != null) {
                Log.i(StringDecoder.decode(-172316049754257L), StringDecoder.decode(-172346114525329L) + foundVoiceImage);
                voiceImage = foundVoiceImage;
            } else {
                // Closest match wins; an exact match stops the search
                Iterator<Map.Entry<Bitmap, String>> it = voiceIcons.entrySet().iterator();
                // Entries are scanned in voiceIcons insertion order. bestDiff starts at 1, so
                // size-mismatched entries, which score exactly 1.0, never win. If nothing scores
                // below 1, voiceImage stays voice_default. The strict < keeps the earliest entry
                // on ties, which favours the icons loaded before the _old ones.
                while (it.hasNext()) {
                    Map.Entry<Bitmap, String> entry = it.next();
                    String phrase = entry.getValue();
                    Bitmap template = entry.getKey();
                    if (lastVoiceImage.equals(context.getString(R.string.voice_default))) {

                        double diff = iconDifference(mask, template);
                        Log.i(StringDecoder.decode(-172414834002065L), StringDecoder.decode(-172444898773137L) + diff + StringDecoder.decode(-172496438380689L) + phrase);
                        // lastVoiceImage changes only here. From then on the guard above skips the
                        // remaining entries, unless the matched phrase is itself voice_default.
                        if (diff <= 0.005) {

                            voiceImage = phrase;
                            lastVoiceImage = voiceImage;

                        }
                        if (diff < bestDiff) {
                            bestDiff = diff;
                            voiceImage = phrase;
                        }

                    }

                }
            }
        }

        StringDecoder.decode(-172569452824721L);

        // Strips each known instruction phrase, with its decoded prefix, by regex. Only whether
        // anything changed is used, because original is overwritten below.
        String original = res.text.replaceAll(StringDecoder.decode(-172573747792017L) +
                        context.getString(R.string.instruction_continue_straight),
                StringDecoder.decode(-172595222628497L)).replaceAll(StringDecoder.decode(-172599517595793L) +
                        context.getString(R.string.instruction_turn_left),
                StringDecoder.decode(-172620992432273L)).replaceAll(
                StringDecoder.decode(-172625287399569L) +
                        context.getString(R.string.instruction_slight_left),
                StringDecoder.decode(-172646762236049L)
        ).replaceAll(StringDecoder.decode(-172651057203345L) +
                        context.getString(R.string.instruction_sharp_left),
                StringDecoder.decode(-172672532039825L)).replaceAll(
                StringDecoder.decode(-172676827007121L) +
                        context.getString(R.string.instruction_turn_right),
                StringDecoder.decode(-172698301843601L)
        ).replaceAll(StringDecoder.decode(-172702596810897L) +
                        context.getString(R.string.instruction_slight_right),
                StringDecoder.decode(-172724071647377L))
                .replaceAll(StringDecoder.decode(-172728366614673L) +
                                context.getString(R.string.instruction_sharp_right),
                        StringDecoder.decode(-172749841451153L)).replaceAll(
                        StringDecoder.decode(-172754136418449L) +
                                context.getString(R.string.instruction_head_north),
                        StringDecoder.decode(-172775611254929L)
                ).replaceAll(StringDecoder.decode(-172779906222225L) +
                                context.getString(R.string.instruction_head_northeast),
                        StringDecoder.decode(-172801381058705L))
                .replaceAll(StringDecoder.decode(-172805676026001L) +
                                context.getString(R.string.instruction_head_east),
                        StringDecoder.decode(-172827150862481L))
                .replaceAll(
                        StringDecoder.decode(-172831445829777L) +
                                context.getString(R.string.instruction_head_southeast),
                        StringDecoder.decode(-172852920666257L))
                .replaceAll(
                        StringDecoder.decode(-172857215633553L) +
                                context.getString(R.string.instruction_head_south),
                        StringDecoder.decode(-172878690470033L))
                .replaceAll(
                        StringDecoder.decode(-172882985437329L) +
                                context.getString(R.string.instruction_head_southwest),
                        StringDecoder.decode(-172904460273809L))
                .replaceAll(StringDecoder.decode(-172908755241105L) +
                                context.getString(R.string.instruction_head_west),
                        StringDecoder.decode(-172930230077585L))
                .replaceAll(StringDecoder.decode(-172934525044881L) +
                                context.getString(R.string.instruction_head_northwest),
                        StringDecoder.decode(-172955999881361L))
                .replaceAll(StringDecoder.decode(-172960294848657L) +
                                context.getString(R.string.instruction_uturn),
                        StringDecoder.decode(-172981769685137L)
                ).trim();

        // exactResult is true when a phrase was removed. Trimming alone also counts as a change,
        // so text with surrounding whitespace is treated as containing a phrase.
        boolean exactResult = !res.text.equals(original);

        // The spoken instruction drops the towards and toward phrases and then goes through
        // replaceVoiceWords.
        String clean = replaceVoiceWords(res.text.replaceAll(
                StringDecoder.decode(-172986064652433L) +
                        context.getString(R.string.instruction_towards),
                StringDecoder.decode(-173007539488913L)
        ).replaceAll(
                StringDecoder.decode(-173011834456209L) +
                        context.getString(R.string.instruction_toward),
                StringDecoder.decode(-173033309292689L)
        ));

        if (modeId == 0) {
            original = context.getString(R.string.voice_continue_for) +
                    StringDecoder.decode(-173041899227281L) + distanceText;
        } else if (modeId == 1) {
            original = StringDecoder.decode(-173037604259985L);

            // The distance is spoken only when it is non-empty and does not start with a decoded
            // character. For example, with a distance of "250 m" and no known phrase in res.text,
            // the result joins voice_in, the distance, the icon phrase and the cleaned text with
            // decoded separators.
            if (distanceText != null && distanceText.length() > 0 && !distanceText.substring(0, 1).equals(StringDecoder.decode(-173050489161873L))) {

                if (!exactResult) {
                    original = context.getString(R.string.voice_in) +
                            StringDecoder.decode(-173059079096465L) + (distanceText) +
                            StringDecoder.decode(-173067669031057L) + voiceImage +
                            StringDecoder.decode(-173076258965649L) + clean;
                } else {

                    original = context.getString(R.string.voice_in) +
                            StringDecoder.decode(-173084848900241L) + distanceText + StringDecoder.decode(-173093438834833L) + clean;
                }
            }
            // If nothing was built above, the prompt falls back to the icon phrase and text
            // without a distance.
            if (original.length() == 0) {

                if (!exactResult) {
                    original = voiceImage +
                            StringDecoder.decode(-173102028769425L) + clean;
                } else {
                    original = clean;
                }
            }

        } else if (modeId == 2) {
            if (!exactResult) {
                original = voiceImage +
                        StringDecoder.decode(-173110618704017L) + clean;
            } else {
                original = clean;
            }
        } else {
            original = StringDecoder.decode(-173037604259985L);
        }

        return original;
    }


    /**
     * Picks a generic icon by searching the lower-cased text for localized keywords in a fixed
     * order: left, right, continue or straight, U-turn, highway exit, and otherwise the default
     * maps3. Earlier keywords win, so text containing both the left and the right word gets the
     * left icon. The result is cropped and scaled to WatchSettings.topMargin.
     */
    public static Bitmap iconForInstruction(Context context, String text) {

        Bitmap tempIcon = null;

        try {

            if (text.toLowerCase().contains(
                    context.getResources().getString(R.string.nav_left).toLowerCase())) {
                tempIcon =
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.left3);

            } else if (text.toLowerCase().contains(
                    context.getResources().getString(R.string.nav_right)
                            .toLowerCase())) {
                tempIcon =
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.right3);

            } else if (text.toLowerCase().contains(
                    context.getResources().getString(R.string.nav_continue)
                            .toLowerCase())
                    || text.toLowerCase().contains(
                    context.getResources().getString(R.string.nav_straight)
                            .toLowerCase())) {
                tempIcon =
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.continue3);

            } else if (text.toLowerCase().contains(
                    context.getResources().getString(R.string.nav_uturn)
                            .toLowerCase())) {

                tempIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.uturn3);

            } else if (text.toLowerCase().contains(context.getResources().getString(R.string.nav_highwayexit)
                            .toLowerCase())) {

                tempIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.exit3);

            } else {
                tempIcon =
                        BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.maps3);

            }
        } catch (Exception ex) {
            ex.printStackTrace();

            tempIcon =
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.maps3);

        }

        if (tempIcon != null) {
            tempIcon = scaleIcon(cropToContent(tempIcon), WatchSettings.topMargin, false);
        }

        return tempIcon;
    }

    /**
     * Same as scaleIconFull with filtering turned on.
     */
    public static Bitmap scaleIcon(Bitmap bitmap, int maxSize, boolean resize) {

        return scaleIconFull(bitmap, maxSize, resize, true);
    }

    /**
     * Returns a resized copy for display (resize false) or for template matching (resize true);
     * null input returns null. It sets the input's density to DENSITY_NONE, which changes the
     * caller's bitmap.
     */
    public static Bitmap scaleIconFull(Bitmap bitmap, int maxSize, boolean resize, boolean filter) {

        if (bitmap != null) {
            try {

                bitmap.setDensity(Bitmap.DENSITY_NONE);

                int width = maxSize;
                int height = maxSize;

                // Display mode: an image that fits within maxSize keeps its size; a larger one is
                // fitted to maxSize by height.
                if (!resize) {
                    if (bitmap.getHeight() > maxSize || bitmap.getWidth() > maxSize) {


                        if (bitmap.getHeight() != bitmap.getWidth()) {
                            // A non-square image keeps height maxSize, and its width is scaled
                            // with integer division before rounding. 120x40 at maxSize 32 gives
                            // 120 * 32 / 40 = 96, so 96x32, which is wider than maxSize; 40x120
                            // gives 10x32.
                            width = Math.round(bitmap.getWidth() * maxSize / bitmap.getHeight());
                        } else {
                            // A square image becomes maxSize by maxSize.
                            height = Math.round(bitmap.getHeight() * maxSize / bitmap.getWidth());
                        }
                    } else {
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }

                } else {

                    // Matching mode: the image is first centred on a transparent square canvas as
                    // wide as its longer side, in ARGB_4444. For example, a 10x16 icon is drawn at
                    // x offset 3 on a 16x16 canvas.
                    width = Math.max(bitmap.getHeight(), bitmap.getWidth());
                    height = Math.max(bitmap.getHeight(), bitmap.getWidth());

                    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(result);

                    int finalWidth = (int) ((width - bitmap.getWidth()) * 0.5);
                    int finalHeight = (int) ((height - bitmap.getHeight()) * 0.5);


                    // Without filtering, a Paint with anti-aliasing, bitmap filtering and
                    // dithering turned off keeps pixel values unblended.
                    if (filter) {
                        canvas.drawBitmap(bitmap, finalWidth, finalHeight, null);
                    } else {

                        Paint brush = new Paint();

                        brush.setAntiAlias(false);
                        brush.setFilterBitmap(false);
                        brush.setDither(false);

                        canvas.drawBitmap(bitmap, finalWidth, finalHeight, brush);
                    }

                    bitmap = result;


                    // Only squares larger than maxSize are scaled down. Smaller ones keep their
                    // padded size, so a 12x12 result never matches a 16x16 template.
                    if (bitmap.getHeight() > maxSize || bitmap.getWidth() > maxSize) {
                        width = maxSize;
                        height = maxSize;
                    }
                }


                return Bitmap.createScaledBitmap(bitmap, width, height, filter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // On an exception, the bitmap as processed so far is returned, which may be the padded
        // square.
        return bitmap;
    }

}

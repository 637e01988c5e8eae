/*
 * Builds one experiment from its Remote Config map and turns it into an analytics conditional user
 * property. fromMap first checks the required keys, then parses the UTC start time and the two
 * millisecond durations, and folds an empty trigger event into null. It returns an immutable
 * instance, and toConditionalUserProperty copies those fields into a new property that carries the
 * caller's origin.
 */
package app.experiments;

import com.google.firebase.abt.AbtException;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * One A/B testing experiment, read from the String-to-String map that Remote Config gives for
 * it, and set in analytics as a conditional user property named after the experiment.
 */
public class AbtExperiment {
    /**
     * fromMap checks each of these for null before parsing, so a missing entry fails with an
     * AbtException that names the key.
     */
    private static final String[] REQUIRED_KEYS = {"experimentId", "variantId",
            "experimentStartTime", "triggerTimeoutMillis", "timeToLiveMillis"};

    private final String name;
    private final String variantId;
    /**
     * Null when the map names no trigger event, so the experiment is active once set.
     */
    private final String triggerEvent;
    private final long startTime;
    private final long triggerTimeout;
    private final long timeToLive;

    private AbtExperiment(String name, String variantId, String triggerEvent, long startTime,
                          long triggerTimeout, long timeToLive) {
        this.name = name;
        this.variantId = variantId;
        this.triggerEvent = triggerEvent;
        this.startTime = startTime;
        this.triggerTimeout = triggerTimeout;
        this.timeToLive = timeToLive;
    }

    /**
     * The start time is "yyyy-MM-dd'T'HH:mm:ss" in UTC and the two durations are milliseconds.
     */
    public static AbtExperiment fromMap(Map map) throws AbtException {
        for (String key : REQUIRED_KEYS) {
            if (map.get(key) == null) {
                throw new AbtException("The experiment map has no " + key + ".");
            }
        }
        // Locale.US fixes the parse rules whatever the device locale, and UTC makes the same text
        // give the same epoch milliseconds in any time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long startTime;
        try {
            startTime = format.parse((String) map.get("experimentStartTime")).getTime();
        } catch (ParseException e) {
            throw new AbtException("The experiment start time is not a date.", e);
        }
        long triggerTimeout;
        long timeToLive;
        try {
            // Each value must be a plain decimal long: "86400000" gives 86400000, while "" or
            // "1.5" throws NumberFormatException, which is rethrown as AbtException.
            triggerTimeout = Long.parseLong((String) map.get("triggerTimeoutMillis"));
            timeToLive = Long.parseLong((String) map.get("timeToLiveMillis"));
        } catch (NumberFormatException e) {
            throw new AbtException("An experiment duration is not a number.", e);
        }
        String triggerEvent = (String) map.get("triggerEvent");
        // An empty string counts as no trigger event, the same as an absent entry.
        if (triggerEvent != null && triggerEvent.isEmpty()) {
            triggerEvent = null;
        }
        return new AbtExperiment((String) map.get("experimentId"), (String) map.get("variantId"),
                triggerEvent, startTime, triggerTimeout, timeToLive);
    }

    public AnalyticsConnector.ConditionalUserProperty toConditionalUserProperty(String origin) {
        AnalyticsConnector.ConditionalUserProperty property =
                new AnalyticsConnector.ConditionalUserProperty();
        property.origin = origin;
        property.name = name;
        property.value = variantId;
        // The parsed experiment start becomes the property's creation timestamp, in epoch
        // milliseconds.
        property.creationTimestamp = startTime;
        property.triggerEventName = triggerEvent;
        property.triggerTimeout = triggerTimeout;
        property.timeToLive = timeToLive;
        return property;
    }

    public String getName() {
        return name;
    }
}

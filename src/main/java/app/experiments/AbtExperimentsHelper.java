/*
 * Mirrors a list of experiments sent by a server into Firebase Analytics conditional user
 * properties for one origin. setReplacementExperiments turns each map into an experiment. It then
 * clears every active property whose name is not in the list, and sets the experiments whose names
 * are not yet active, leaving matching ones untouched. Before each new property is set, the oldest
 * active ones are cleared until the count is below the origin's limit, which is fetched once and
 * cached. Both public methods first check that the analytics provider yields an instance.
 */
package app.experiments;

import android.content.Context;

import com.google.firebase.abt.AbtException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.firebase.inject.Provider;
import com.google.firebase.analytics.connector.AnalyticsConnector;

public class AbtExperimentsHelper {
    private final Provider analyticsProvider;
    private final String experimentOrigin;
    /**
     * Null until first read. After that it holds the origin's limit from the connector for the
     * life of this helper.
     */
    private Integer maxExperiments;

    public AbtExperimentsHelper(Context context, Provider analyticsProvider,
                                String experimentOrigin) {
        this.analyticsProvider = analyticsProvider;
        this.experimentOrigin = experimentOrigin;
        this.maxExperiments = null;
    }

    private void setConditionalProperty(AnalyticsConnector.ConditionalUserProperty property) {
        ((AnalyticsConnector) analyticsProvider.get()).setConditionalUserProperty(property);
    }

    /**
     * The deque starts with the active properties in the order the connector returns them, and
     * acts as a queue: clearing takes from the front, and new properties go to the back. Example
     * with a limit of 2, active [a, b] and new [c]: a is cleared and c is set, leaving [b, c].
     */
    private void trimAndSetExperiments(List experiments) {
        Deque<AnalyticsConnector.ConditionalUserProperty> activeProperties =
                new ArrayDeque<>(getActiveExperiments());
        int maxExperiments = getMaxExperiments();
        Iterator it = experiments.iterator();
        while (it.hasNext()) {
            AbtExperiment experiment = (AbtExperiment) it.next();
            while (activeProperties.size() >= maxExperiments) {
                clearExperiment(activeProperties.pollFirst().name);
            }
            AnalyticsConnector.ConditionalUserProperty property =
                    experiment.toConditionalUserProperty(experimentOrigin);
            setConditionalProperty(property);
            activeProperties.offer(property);
        }
    }

    /**
     * A map that fromMap rejects throws AbtException here, before any property is cleared or set.
     */
    private static List toExperiments(List experimentMaps) throws AbtException {
        ArrayList result = new ArrayList<>();
        Iterator it = experimentMaps.iterator();
        while (it.hasNext()) {
            result.add(AbtExperiment.fromMap((Map) it.next()));
        }
        return result;
    }

    private List getActiveExperiments() {
        return ((AnalyticsConnector) analyticsProvider.get()).getConditionalUserProperties(experimentOrigin, "");
    }

    /**
     * Drops experiments that are already active, so those keep their existing property.
     */
    private ArrayList excludeById(List experiments, Set experimentIds) {
        ArrayList result = new ArrayList<>();
        Iterator it = experiments.iterator();
        while (it.hasNext()) {
            AbtExperiment experiment = (AbtExperiment) it.next();
            if (!experimentIds.contains(experiment.getName())) {
                result.add(experiment);
            }
        }
        return result;
    }

    /**
     * Keeps the active properties whose names are not in the replacement set; these are the ones
     * that get cleared.
     */
    private ArrayList excludeByName(List properties, Set excludedNames) {
        ArrayList result = new ArrayList<>();
        Iterator it = properties.iterator();
        while (it.hasNext()) {
            AnalyticsConnector.ConditionalUserProperty property =
                    (AnalyticsConnector.ConditionalUserProperty) it.next();
            if (!excludedNames.contains(property.name)) {
                result.add(property);
            }
        }
        return result;
    }

    private int getMaxExperiments() {
        if (maxExperiments == null) {
            maxExperiments = ((AnalyticsConnector) analyticsProvider.get()).getMaxUserProperties(experimentOrigin);
        }
        return maxExperiments;
    }

    private void clearExperiment(String experimentId) {
        ((AnalyticsConnector) analyticsProvider.get()).clearConditionalUserProperty(experimentId, null, null);
    }

    private void clearExperiments(Collection properties) {
        Iterator it = properties.iterator();
        while (it.hasNext()) {
            clearExperiment(((AnalyticsConnector.ConditionalUserProperty) it.next()).name);
        }
    }

    /**
     * An empty list clears everything. Otherwise stale properties are cleared first, and
     * trimAndSetExperiments then reads the active list again, so the freed slots no longer count
     * against the limit.
     */
    private void applyExperiments(List experiments) throws AbtException {
        if (experiments.isEmpty()) {
            clearAll();
            return;
        }
        Set replacementIds = new HashSet<>();
        Iterator it = experiments.iterator();
        while (it.hasNext()) {
            replacementIds.add(((AbtExperiment) it.next()).getName());
        }
        List properties = getActiveExperiments();
        Set activeIds = new HashSet<>();
        Iterator it2 = properties.iterator();
        while (it2.hasNext()) {
            activeIds.add(((AnalyticsConnector.ConditionalUserProperty) it2.next()).name);
        }
        clearExperiments(excludeByName(properties, replacementIds));
        trimAndSetExperiments(excludeById(experiments, activeIds));
    }

    /**
     * Throws when the provider returns null. Each public method runs this check before anything
     * else.
     */
    private void ensureAnalyticsAvailable() throws AbtException {
        if (analyticsProvider.get() == null) {
            throw new AbtException("The Analytics SDK is not available. Please check that the Analytics SDK is included in your app dependencies.");
        }
    }

    public void clearAll() throws AbtException {
        ensureAnalyticsAvailable();
        clearExperiments(getActiveExperiments());
    }

    /**
     * The availability check runs before the null check, so a missing SDK is reported even when
     * the list is null.
     */
    public void setReplacementExperiments(List replacementExperimentsFromServer)
            throws AbtException {
        ensureAnalyticsAvailable();
        if (replacementExperimentsFromServer == null) {
            throw new IllegalArgumentException("The replacementExperiments list is null.");
        }
        applyExperiments(toExperiments(replacementExperimentsFromServer));
    }
}

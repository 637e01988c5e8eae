/*
 * Tests AbtExperimentsHelper against an in-memory AnalyticsConnector that keeps conditional user
 * properties by name, in the order they were first set. Each test seeds the connector through the
 * helper itself with setActive, then calls setReplacementExperiments or clearAll on a fresh helper
 * built with origin "frc", and checks the connector's property names. The connector field is the
 * only shared state, and JUnit 4 creates a new test instance for every test method, so each test
 * starts with an empty connector.
 */
package app.experiments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Bundle;

import com.google.firebase.abt.AbtException;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbtExperimentsHelperTest {

    /** The caller's analytics: conditional user properties kept in order of setting. */
    private static class InMemoryConnector implements AnalyticsConnector {
        /**
         * A LinkedHashMap keeps first-insertion order, so the eviction test can check which
         * experiment was oldest.
         */
        final Map<String, ConditionalUserProperty> properties = new LinkedHashMap<>();
        /**
         * Reported as the user property limit for every origin; only the eviction test lowers it.
         */
        int maxUserProperties = 25;

        @Override
        public void setConditionalUserProperty(ConditionalUserProperty property) {
            // Keyed by property name, so setting an existing name replaces its value but keeps its
            // original position in the order.
            properties.put(property.name, property);
        }

        @Override
        public void clearConditionalUserProperty(String name, String clearEventName, Bundle params) {
            // The clear event name and params are ignored; only the name matters.
            properties.remove(name);
        }

        @Override
        public List<ConditionalUserProperty> getConditionalUserProperties(String origin, String prefix) {
            // Origin and prefix are ignored, so every stored property is returned, oldest first.
            // Returning a copy lets the helper clear properties while it walks the list without a
            // ConcurrentModificationException.
            return new ArrayList<>(properties.values());
        }

        @Override
        public int getMaxUserProperties(String origin) {
            return maxUserProperties;
        }

        @Override
        public void logEvent(String origin, String name, Bundle params) {
        }

        @Override
        public void setUserProperty(String origin, String name, Object value) {
        }

        @Override
        public Map<String, Object> getUserProperties(boolean internal) {
            return new HashMap<>();
        }

        @Override
        public AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin,
                AnalyticsConnectorListener listener) {
            return null;
        }
    }

    private final InMemoryConnector connector = new InMemoryConnector();

    private AbtExperimentsHelper helper(AnalyticsConnector analytics) {
        // The supplier hands back whatever was passed, so helper(null) models analytics that are
        // not available.
        return new AbtExperimentsHelper(RuntimeEnvironment.getApplication(), () -> analytics, "frc");
    }

    /**
     * Builds a complete experiment map with all five keys; a test removes one key to make it
     * malformed. Both millisecond values are 15,552,000,000 ms, which is 180 days of 86,400,000
     * ms.
     */
    private static Map<String, String> experiment(String id, String variant) {
        Map<String, String> map = new HashMap<>();
        map.put("experimentId", id);
        map.put("variantId", variant);
        map.put("experimentStartTime", "2024-01-01T00:00:00");
        map.put("triggerTimeoutMillis", "15552000000");
        map.put("timeToLiveMillis", "15552000000");
        return map;
    }

    /**
     * Every id gets variant "1", and the experiments are set through the helper, so the connector
     * holds exactly what the helper itself would have written.
     */
    private void setActive(String... ids) throws AbtException {
        List<Map<String, String>> maps = new ArrayList<>();
        for (String id : ids) {
            maps.add(experiment(id, "1"));
        }
        helper(connector).setReplacementExperiments(maps);
    }

    @Test
    public void replacementSetsListedExperimentsAndClearsUnlisted() throws AbtException {
        // "old" is left out of the replacement below, so it must be cleared.
        setActive("old");

        helper(connector).setReplacementExperiments(
                Arrays.asList(experiment("exp1", "1"), experiment("exp2", "2")));

        // Set.equals compares contents only, so the connector's LinkedHashMap key set can be
        // compared with Set.of.
        assertEquals(Set.of("exp1", "exp2"), connector.properties.keySet());
        AnalyticsConnector.ConditionalUserProperty set = connector.properties.get("exp2");
        // The origin comes from the helper's constructor argument.
        assertEquals("frc", set.origin);
        // The stored value is the experiment's variant id.
        assertEquals("2", set.value);
    }

    @Test
    public void badMapOrMissingAnalyticsGivesAbtException() throws AbtException {
        setActive("exp1");
        Map<String, String> bad = experiment("exp2", "1");
        bad.remove("variantId");

        // The valid exp3 comes before the malformed map, so a helper that wrote while it went
        // through the list would already have set exp3.
        assertThrows(AbtException.class, () -> helper(connector).setReplacementExperiments(
                Arrays.asList(experiment("exp3", "1"), bad)));
        // Nothing changed: exp3 was not set and exp1 was not cleared, so all maps are checked
        // before the connector is touched.
        assertEquals(Set.of("exp1"), connector.properties.keySet());
        // An empty list still throws when analytics are missing, so availability is checked even
        // when there is nothing to set.
        assertThrows(AbtException.class, () -> helper(null).setReplacementExperiments(new ArrayList<>()));
    }

    @Test
    public void clearAllClearsExperiments() throws AbtException {
        setActive("exp1", "exp2");

        helper(connector).clearAll();

        assertEquals(0, connector.properties.size());
    }

    @Test
    public void oldestExperimentIsEvictedOverMaxUserProperties() throws AbtException {
        // Allows only two experiments.
        connector.maxUserProperties = 2;

        setActive("exp1", "exp2", "exp3");

        // With a limit of 2, setting exp3 evicts exp1, the first one set. Comparing as a list also
        // checks that the survivors keep their order.
        assertEquals(Arrays.asList("exp2", "exp3"), new ArrayList<>(connector.properties.keySet()));
    }
}

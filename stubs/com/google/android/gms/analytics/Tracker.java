// Stand-in for Google Analytics v4's Tracker: every hit sent is kept in Tracker.sentHits.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
    /**
     * Stand-in only: every hit sent by any tracker, in order.
     */
    public static final List<Map<String, String>> sentHits = new CopyOnWriteArrayList<>();

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void send(Map<String, String> params) {
        sentHits.add(new HashMap<>(params));
    }
}

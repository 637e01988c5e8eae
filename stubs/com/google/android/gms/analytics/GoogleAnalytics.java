// Stand-in for Google Analytics v4 (play-services-analytics, not served), whose hits go to Google's
// servers. Its trackers keep every hit in Tracker.sentHits instead.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics instance = new GoogleAnalytics();

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return instance;
    }

    /**
     * The stand-in does not read the tracker configuration resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}

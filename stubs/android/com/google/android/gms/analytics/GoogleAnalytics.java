/*
 * Stand-in for the analytics service's client (com.google.android.gms.analytics.GoogleAnalytics),
 * which is not served to this build. It keeps only the members LearnerApplication calls: one
 * instance per process, handing out Trackers that log their hits with android.util.Log and send
 * nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    /**
     * The one instance of this process, made on the first call.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * A new Tracker for the given tracking id; its hits are only logged.
     */
    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}

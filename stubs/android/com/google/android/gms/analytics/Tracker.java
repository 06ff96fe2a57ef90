/*
 * Stand-in for the analytics service's Tracker (com.google.android.gms.analytics.Tracker), which
 * is not served to this build. It keeps only the members the screens call: setScreenName and send.
 * A hit is written to the log (tag "Analytics") with the tracking id and the current screen
 * name; nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {

    private static final String TAG = "Analytics";

    private final String trackingId;

    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * The screen that later hits are reported for; null clears it.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Logs the hit, with the current screen name added, instead of sending it.
     */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<String, String>();
        if (params != null) {
            hit.putAll(params);
        }
        if (screenName != null) {
            // The library sends the screen name under "&cd"; this stub logs it as "screenName".
            hit.put(HitBuilders.SCREEN_NAME, screenName);
        }
        Log.i(TAG, "Hit not sent (tracking id " + trackingId + "): " + hit);
    }
}

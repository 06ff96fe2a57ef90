/*
 * Stand-in for the analytics service's hit builders (com.google.android.gms.analytics.HitBuilders),
 * which are not served to this build. It keeps only what the screens call:
 * new HitBuilders.ScreenViewBuilder().build(), a map describing a screen view hit, which the
 * stand-in Tracker logs.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** Key of a hit's type in the built map. */
    static final String HIT_TYPE = "hitType";

    /** Key of the screen name the Tracker adds when it logs a hit. */
    static final String SCREEN_NAME = "screenName";

    /**
     * Builds a screen view hit.
     */
    public static class ScreenViewBuilder {

        public ScreenViewBuilder() {
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            // The library keys the hit type as "&t"; this stub uses "hitType".
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }
}

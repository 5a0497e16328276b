/*
 * Stands in for Google Play services analytics' HitBuilders (com.google.android.gms.analytics),
 * which needs the Play services app and Google's servers. The builders build the hit's parameter
 * map that Tracker.send takes.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** Builds a screen-view hit: a map with the hit type "screenview". */
    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<String, String>();

        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }
}

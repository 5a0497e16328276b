/*
 * Stands in for Google Play services analytics' Tracker (com.google.android.gms.analytics), which
 * needs the Play services app and Google's servers. It sends nothing anywhere: it keeps the screen
 * name and every hit sent (with the screen name it was sent under), so they can be read.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private String screenName;
    private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    public Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    /** Keeps a copy of the hit; the current screen name goes with it under "&cd". */
    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (screenName != null && !hit.containsKey("&cd"))
            hit.put("&cd", screenName);
        synchronized (hits) {
            hits.add(hit);
        }
    }

    public List<Map<String, String>> getSentHits() {
        synchronized (hits) {
            return Collections.unmodifiableList(new ArrayList<Map<String, String>>(hits));
        }
    }
}

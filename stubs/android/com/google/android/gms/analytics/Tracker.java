// Stand-in for a Google Analytics tracker: records each hit sent (Tracker.getSentHits()); sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private static final List<Map<String, String>> sSentHits =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private volatile String mScreenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put(HitBuilders.SCREEN_NAME, mScreenName);
        sSentHits.add(sent);
    }

    /** Hits sent by every tracker, keyed by the HitBuilders constants. */
    public static List<Map<String, String>> getSentHits() {
        return sSentHits;
    }
}

// Stand-in for the CoolaData analytics SDK: records the set-up and the events sent; sends nothing.
package com.cooladata.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoolaDataTracker {

    /** Key under which a recorded event keeps its name; "user_id" keeps the user it was sent for. */
    public static final String EVENT_NAME = "event_name";

    private static volatile CoolaDataTrackerOptions sOptions;
    private static final List<Map<String, Object>> sEvents =
            Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    public static void setup(Context context, CoolaDataTrackerOptions options) {
        sOptions = options;
    }

    public static void trackEvent(String eventName, Map<String, Object> properties) {
        trackEvent(eventName, sOptions != null ? sOptions.getUserId() : null, null, properties);
    }

    public static void trackEvent(String eventName, String userId, String sessionId, Map<String, Object> properties) {
        Map<String, Object> event = new HashMap<>();
        if (properties != null) {
            event.putAll(properties);
        }
        event.put(EVENT_NAME, eventName);
        event.put("user_id", userId);
        sEvents.add(event);
    }

    public static CoolaDataTrackerOptions getOptions() {
        return sOptions;
    }

    public static List<Map<String, Object>> getEvents() {
        return sEvents;
    }
}

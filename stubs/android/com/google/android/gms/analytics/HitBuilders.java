// Stand-in for Google Analytics hit builders: build the hit as a map of its fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /**
     * Keys here have no leading ampersand, unlike the real Analytics hit fields, such as "&t" and
     * "&cd".
     */
    public static final String HIT_TYPE = "t";
    public static final String SCREEN_NAME = "cd";
    public static final String CATEGORY = "ec";
    public static final String ACTION = "ea";
    public static final String LABEL = "el";
    public static final String VALUE = "ev";

    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(HIT_TYPE, "screenview");
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> mHit = new HashMap<>();

        public EventBuilder() {
            mHit.put(HIT_TYPE, "event");
        }

        public EventBuilder setCategory(String category) {
            mHit.put(CATEGORY, category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put(ACTION, action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mHit.put(LABEL, label);
            return this;
        }

        public EventBuilder setValue(long value) {
            mHit.put(VALUE, Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(mHit);
        }
    }
}

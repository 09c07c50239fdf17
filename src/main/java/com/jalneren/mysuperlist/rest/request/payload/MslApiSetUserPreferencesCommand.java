/*
 * Builds the SetUserPreferences request from an Android Bundle of flags, turning each key into a
 * Key/Value pair inside a Preferences list in Params. The conversion happens once, in the params
 * constructor. After that the list is the only state, and Jackson reads and writes it through the
 * getter and setter. These params report valid whatever they hold.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Bundle;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiSetUserPreferencesCommand extends MslApiV1BaseCommand {
    public MslApiSetUserPreferencesCommand() {
        // Required empty public constructor
    }

    public MslApiSetUserPreferencesCommand(final Bundle preferences) {
        super("SetUserPreferences", new MslSetUserPreferencesParams(preferences));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslSetUserPreferencesParams extends MslBaseParams {
        private static final String PARAM_NAME_PREFERENCES = "Preferences";

        @JsonProperty(PARAM_NAME_PREFERENCES)
        private List<MslUserPreference> mPreferences;

        protected MslSetUserPreferencesParams() {
            // Required empty constructor
        }

        /**
         * Requires a non-null Bundle. Each key is read with getBoolean, which gives false when the
         * value is missing or is not a boolean. Example: a Bundle holding a=true and b=false gives
         * [{Key:a,Value:true},{Key:b,Value:false}], in the Bundle's keySet iteration order.
         */
        protected MslSetUserPreferencesParams(final Bundle preferences) {
            ArrayList<MslUserPreference> prefs = new ArrayList<>();

            for (String key : preferences.keySet()) {
                boolean value = preferences.getBoolean(key);
                prefs.add(new MslUserPreference(key, value));
            }

            mPreferences = prefs;
        }

        @JsonProperty(PARAM_NAME_PREFERENCES)
        public List<MslUserPreference> getPreferences() {
            return mPreferences;
        }

        @JsonProperty(PARAM_NAME_PREFERENCES)
        public void setPreferences(final List<MslUserPreference> preferences) {
            mPreferences = preferences;
        }

        /**
         * Any list is accepted, including the empty one that an empty Bundle produces.
         */
        @Override
        @JsonIgnore
        protected boolean isValid() {
            return true;
        }

        /**
         * One entry of the Preferences array, written as the keys Key and Value.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public class MslUserPreference {
            @JsonProperty("Key")
            private String mKey;

            @JsonProperty("Value")
            private boolean mValue;

            @JsonProperty("Key")
            public String getKey() {
                return mKey;
            }

            @JsonProperty("Key")
            public void setKey(final String key) {
                mKey = key;
            }

            @JsonProperty("Value")
            public boolean getValue() {
                return mValue;
            }

            @JsonProperty("Value")
            public void setValue(final boolean value) {
                mValue = value;
            }

            public MslUserPreference(String key, boolean value) {
                mKey = key;
                mValue = value;
            }
        }
    }
}

/*
 * Holds the GetApiMinimalVersion response: a version string, a nested Settings object and a User,
 * each bound under its JSON name on the field and its accessors. Settings nests one more level, so
 * the expected shape is Settings, then Skip, then IsEnabled. That flag is read through
 * getSettings().getSkip().getIsEnabled().
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.rest.entities.data.User;

/**
 * The type name matches the GetApiMinimalVersion entry in MslBaseCommandResponse, which is what
 * makes Jackson choose this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetApiMinimalVersion")
public class MslCommandResponseApiMinimalVersion extends MslCommandResponseV1 {
    private static final String RESPONSE_PROPERTY_NAME_API_MINIMAL_VERSION = "ApiMinimalVersion";
    private static final String RESPONSE_PROPERTY_NAME_SETTINGS = "Settings";
    private static final String RESPONSE_PROPERTY_NAME_USER = "User";

    /**
     * Kept as text rather than a number, so no version comparison happens in this class.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_API_MINIMAL_VERSION)
    private String mApiMinimalVersion;

    /**
     * Null when the response has no Settings property, and in that case the chain through getSkip
     * cannot be followed.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_SETTINGS)
    private MslApiMinimalVersionSettings mSettings;

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER)
    private User mUser;

    @JsonProperty(RESPONSE_PROPERTY_NAME_API_MINIMAL_VERSION)
    public String getApiMinimalVersion()
    {
        return mApiMinimalVersion;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_API_MINIMAL_VERSION)
    public void setApiMinimalVersion(String apiMinimalVersion)
    {
        this.mApiMinimalVersion = apiMinimalVersion;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER)
    public User getUser() {
        return mUser;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER)
    public void setUser(User user) {
        this.mUser = user;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_SETTINGS)
    public MslApiMinimalVersionSettings getSettings() {
        return mSettings;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_SETTINGS)
    public void setSettings(MslApiMinimalVersionSettings settings) {
        this.mSettings = settings;
    }

    /**
     * Wraps only the Skip object. It is declared as a non-static inner class, so each instance
     * belongs to an enclosing response instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public class MslApiMinimalVersionSettings {
        private static final String PROPERTY_NAME_SKIP = "Skip";

        @JsonProperty(PROPERTY_NAME_SKIP)
        private MslApiMinimalVersionSettingsSkip mSkip;

        @JsonProperty(PROPERTY_NAME_SKIP)
        public MslApiMinimalVersionSettingsSkip getSkip() {
            return mSkip;
        }

        @JsonProperty(PROPERTY_NAME_SKIP)
        public void setSkip(MslApiMinimalVersionSettingsSkip mSkip) {
            this.mSkip = mSkip;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public class MslApiMinimalVersionSettingsSkip {
            private static final String PROPERTY_NAME_IS_ENABLED = "IsEnabled";

            /**
             * A primitive boolean, so a missing IsEnabled reads as false.
             */
            @JsonProperty(PROPERTY_NAME_IS_ENABLED)
            private boolean mIsEnabled;

            @JsonProperty(PROPERTY_NAME_IS_ENABLED)
            public boolean getIsEnabled() {
                return mIsEnabled;
            }

            @JsonProperty(PROPERTY_NAME_IS_ENABLED)
            public void setIsEnabled(boolean isEnabled) {
                this.mIsEnabled = isEnabled;
            }
        }
    }
}

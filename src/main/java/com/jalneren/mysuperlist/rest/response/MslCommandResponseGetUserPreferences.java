/*
 * Holds the user preference flags from the reply as a name-to-Boolean map and, when the map is
 * bound, pushes three of them into MslStorageManager. The is* helpers read that map and treat any
 * missing key as true. They are excluded from JSON so they are not treated as properties.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;

import java.util.Map;

/**
 * Handles response of command GetUserPreferences.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetUserPreferences")
public class MslCommandResponseGetUserPreferences extends MslCommandResponseForm {

    @JsonProperty("Preferences")
    private Map<String, Boolean> mPreferences;

    @JsonProperty("Preferences")
    public Map<String, Boolean> getPreferences() {
        return mPreferences;
    }

    @JsonProperty("Preferences")
    public void setPreferences(Map<String, Boolean> preferences) {
        mPreferences = preferences;

        // The map is stored first because the three helpers read mPreferences; each result is then
        // handed to the storage singleton.
        MslStorageManager.getInstance().setReceiveNotifications(isReceiveNotifications());
        MslStorageManager.getInstance().setSounds(isSound());
        MslStorageManager.getInstance().setVibrate(isVibrate());
    }


    @JsonIgnore
    public boolean isReceiveNotifications() {
        // A key present in the map returns its stored value and an absent key returns true. For
        // example, with {"Sound": false}, isSound is false, while this method and isVibrate (which
        // reads "Vibration") are both true.
        return mPreferences.containsKey("ReceiveNotifications") ? (boolean) mPreferences.get("ReceiveNotifications") : true;
    }

    @JsonIgnore
    public boolean isSound() {
        return mPreferences.containsKey("Sound") ? (boolean) mPreferences.get("Sound") : true;
    }

    @JsonIgnore
    public boolean isVibrate() {
        return mPreferences.containsKey("Vibration") ? (boolean) mPreferences.get("Vibration") : true;
    }

    @JsonIgnore
    public boolean isCollectAnonymousData() {
        return mPreferences.containsKey("CollectAnonymousData") ? (boolean) mPreferences.get("CollectAnonymousData") : true;
    }

    @JsonIgnore
    public boolean isReceiveEmails() {
        return mPreferences.containsKey("ReceiveEmails") ? (boolean) mPreferences.get("ReceiveEmails") : true;
    }
}

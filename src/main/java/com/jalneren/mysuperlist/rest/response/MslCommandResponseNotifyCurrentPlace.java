/*
 * Jackson-bound reply to the current-place notification command. It carries a place name, a store
 * id and a list of notifications, each mapped by key on the field and the accessors, with unknown
 * keys skipped. Its toString adds these three values to the parent's text.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.rest.entities.data.MslNotification;

import java.util.List;

/**
 * Handles response of command NotifyCurrentPlace.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("NotifyCurrentPlace")
public class MslCommandResponseNotifyCurrentPlace extends MslCommandResponseV1 {

    /**
     * Keys must match the reply exactly, including the capital "ID" in "StoreID".
     */
    private static final String RESPONSE_PROPERTY_NAME_NOTIFICATIONS = "Notifications";
    private static final String RESPONSE_PROPERTY_NAME_STORE_ID = "StoreID";
    private static final String RESPONSE_PROPERTY_NAME_PLACE_NAME = "PlaceName";

    // ======================== Members =====================

    @JsonProperty(RESPONSE_PROPERTY_NAME_PLACE_NAME)
    private String mPlaceName;

    @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_ID)
    private int mStoreID;

    @JsonProperty(RESPONSE_PROPERTY_NAME_NOTIFICATIONS)
    private List<MslNotification> mNotifications;

    // ======================= Methods =====================

    @JsonProperty(RESPONSE_PROPERTY_NAME_PLACE_NAME)
    public String getPlaceName() {
        return mPlaceName;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_PLACE_NAME)
    public void setPlaceName(String placeName) {
        mPlaceName = placeName;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_ID)
    public int getStoreID() {
        // An int, so a reply without "StoreID" gives 0.
        return mStoreID;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_STORE_ID)
    public void setStoreID(int storeID) {
        mStoreID = storeID;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_NOTIFICATIONS)
    public List<MslNotification> getNotifications() {
        // Null when "Notifications" is absent; the setter keeps the list it is given as is.
        return mNotifications;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_NOTIFICATIONS)
    public void setNotifications(List<MslNotification> notifications) {
        mNotifications = notifications;
    }


    @Override
    @JsonIgnore
    public String toString() {
        // Appends to the parent's string. For a reply holding only a place name of "Home", the
        // tail reads " PlaceName : Home StoreID : 0 Notifications : null"; a list prints through
        // its own toString.
        return super.toString() + " PlaceName : " + mPlaceName + " StoreID : " + mStoreID + " Notifications : " + mNotifications;
    }
}

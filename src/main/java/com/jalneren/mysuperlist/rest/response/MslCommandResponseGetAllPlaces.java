/*
 * Response for the "GetAllPlaces" command, carrying a list of geofences under "Places" and an
 * alert policy under "AlertPolicy". The nested AlertPolicy binds two integer ranges, "InStore" and
 * "CloseToStore", used alongside those places. Both toString methods build readable text for the
 * response contents.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.geo.SimpleGeofence;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetAllPlaces")
public class MslCommandResponseGetAllPlaces extends MslCommandResponseV1 {

    /**
     * Holds the two integer ranges read from the "AlertPolicy" object; the Java names differ from
     * the JSON keys "InStore" and "CloseToStore".
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AlertPolicy {

        /**
         * Both ranges are primitives and stay 0 when their key is missing from the JSON.
         */
        @JsonProperty("InStore")
        private int mRangeInStore;

        @JsonProperty("CloseToStore")
        private int mRangeCloseToStore;

        @JsonProperty("InStore")
        public int getRangeInStore() {
            return mRangeInStore;
        }

        @JsonProperty("InStore")
        public void setRangeInStore(int rangeInStore) {
            mRangeInStore = rangeInStore;
        }

        @JsonProperty("CloseToStore")
        public int getRangeCloseToStore() {
            return mRangeCloseToStore;
        }

        @JsonProperty("CloseToStore")
        public void setRangeCloseToStore(int rangeCloseToStore) {
            mRangeCloseToStore = rangeCloseToStore;
        }

        @JsonIgnore
        @Override
        public String toString() {
            // With InStore 50 and CloseToStore 200 this yields "InStore : 50 CloseToStore : 200".
            return "InStore : " + mRangeInStore + " CloseToStore : " + mRangeCloseToStore;
        }
    }

    private static final String RESPONSE_PROPERTY_NAME_PLACES = "Places";
    private static final String RESPONSE_PROPERTY_NAME_ALERT_POLICY = "AlertPolicy";

    /**
     * Each element of "Places" is deserialized straight into a SimpleGeofence. The field stays
     * null if the key is absent.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_PLACES)
    private List<SimpleGeofence> mGeoPlaces;

    @JsonProperty(RESPONSE_PROPERTY_NAME_ALERT_POLICY)
    private AlertPolicy mAlertPolicy;

    @JsonProperty(RESPONSE_PROPERTY_NAME_PLACES)
    public List<SimpleGeofence> getGeoPlaces() {
        return mGeoPlaces;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_PLACES)
    public void setGeoPlaces(List<SimpleGeofence> geoPlaces) {
        mGeoPlaces = geoPlaces;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_ALERT_POLICY)
    public AlertPolicy getAlertPolicy() {
        return mAlertPolicy;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_ALERT_POLICY)
    public void setAlertPolicy(AlertPolicy alertPolicy) {
        mAlertPolicy = alertPolicy;
    }

    @JsonIgnore
    @Override
    public String toString() {
        // Appends the list's own toString and the policy text to the base description. A missing
        // list or policy prints as "null" instead of throwing.
        return super.toString() + " Places : " + mGeoPlaces + " AlertPolicy : " + mAlertPolicy;
    }
}

/*
 * Builds the NOTIFY_CURRENT_PLACE command, which reports a geofence id with its range, its
 * transition and the app state. The constructor turns the three enum arguments into their
 * remote-name strings. The params therefore hold only four strings. Jackson writes them under
 * "GeoID", "Range", "Mode" and "AppState", and the Parcel copy carries the same four strings.
 * writeToParcel and the private Parcel constructor use one fixed order, and CREATOR links them.
 * isValid accepts the params only when all four strings are non-blank.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.geo.GeofenceUtils;
import com.jalneren.mysuperlist.infra.enums.EAppState;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown=true)
public class MslApiNotifyCurrentPlaceCommand extends MslApiV1BaseCommand {

    /**
     * Lets Jackson create an empty instance. The base no-arg constructor runs implicitly.
     */
    public MslApiNotifyCurrentPlaceCommand() {
    }

    public MslApiNotifyCurrentPlaceCommand(MslNotifyCurrentPlaceParams params) {
        super(
            ECommandType.NOTIFY_CURRENT_PLACE.getName(),
            params
        );
    }

    /**
     * None of the three enum arguments may be null, because the params constructor calls
     * getRemoteName on each of them.
     */
    public MslApiNotifyCurrentPlaceCommand(String geofenceID, GeofenceUtils.EGeofenceRange geofenceRange, GeofenceUtils.EGeofenceTransition geofenceTransition, EAppState appState) {
        super(
            ECommandType.NOTIFY_CURRENT_PLACE.getName(),
            new MslNotifyCurrentPlaceParams(geofenceID, geofenceRange, geofenceTransition, appState)
        );
    }

// ==================
// ====== META ======
// ==================

    @JsonIgnoreProperties(ignoreUnknown=true)
    public static class MslNotifyCurrentPlaceParams extends MslApiV1BaseCommand.MslBaseParams implements Parcelable {

        private static final String PARAM_NAME_GEOFENCE_ID = "GeoID";
        private static final String PARAM_NAME_GEOFENCE_RANGE = "Range";
        /**
         * The transition goes over the wire under the key "Mode", not under a name like
         * "Transition".
         */
        private static final String PARAM_NAME_GEOFENCE_TRANSITION = "Mode";
        private static final String PARAM_NAME_APP_STATE = "AppState";

        @JsonProperty(PARAM_NAME_GEOFENCE_ID)
        private String mGeofenceID;

        @JsonProperty(PARAM_NAME_GEOFENCE_RANGE)
        private String mGeofenceRangeStr;

        @JsonProperty(PARAM_NAME_GEOFENCE_TRANSITION)
        private String mGeofenceTransitionStr;

        @JsonProperty(PARAM_NAME_APP_STATE)
        private String mAppStateStr;

        public MslNotifyCurrentPlaceParams() { super(); }

        /**
         * Each enum becomes its remote name once, here. The enums themselves are not kept, so the
         * getters and the JSON only see strings.
         */
        public MslNotifyCurrentPlaceParams(String geofenceID, GeofenceUtils.EGeofenceRange geofenceRange, GeofenceUtils.EGeofenceTransition geofenceTransition, EAppState appState) {
            super();
            mGeofenceID = geofenceID;
            mGeofenceRangeStr = geofenceRange.getRemoteName();
            mGeofenceTransitionStr = geofenceTransition.getRemoteName();
            mAppStateStr = appState.getRemoteName();
        }

        /**
         * Reads in exactly the order writeToParcel writes, so reordering either side would shift
         * values between fields. Only these four strings are parceled; no base params state is
         * written or read.
         */
        private MslNotifyCurrentPlaceParams(Parcel in) {
            super();
            mGeofenceID = in.readString();
            mGeofenceRangeStr = in.readString();
            mGeofenceTransitionStr = in.readString();
            mAppStateStr = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mGeofenceID);
            dest.writeString(mGeofenceRangeStr);
            dest.writeString(mGeofenceTransitionStr);
            dest.writeString(mAppStateStr);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @JsonProperty(PARAM_NAME_GEOFENCE_ID)
        public String getGeofenceID() {
            return mGeofenceID;
        }

        @JsonProperty(PARAM_NAME_GEOFENCE_ID)
        public void setGeofenceID(String geofenceID) {
            mGeofenceID = geofenceID;
        }

        @JsonProperty(PARAM_NAME_GEOFENCE_RANGE)
        public String getGeofenceRangeStr() {
            return mGeofenceRangeStr;
        }

        /**
         * The setters take raw strings, so values that did not come from the enums can be set;
         * isValid only checks that they are non-blank.
         */
        @JsonProperty(PARAM_NAME_GEOFENCE_RANGE)
        public void setGeofenceRangeStr(String geofenceRangeStr) {
            mGeofenceRangeStr = geofenceRangeStr;
        }

        @JsonProperty(PARAM_NAME_GEOFENCE_TRANSITION)
        public String getGeofenceTransitionStr() {
            return mGeofenceTransitionStr;
        }

        @JsonProperty(PARAM_NAME_GEOFENCE_TRANSITION)
        public void setGeofenceTransitionStr(String geofenceTransitionStr) {
            mGeofenceTransitionStr = geofenceTransitionStr;
        }

        @JsonProperty(PARAM_NAME_APP_STATE)
        public String getAppStateStr() {
            return mAppStateStr;
        }

        @JsonProperty(PARAM_NAME_APP_STATE)
        public void setAppStateStr(String appStateStr) {
            mAppStateStr = appStateStr;
        }

        @Override @JsonIgnore
        public boolean isValid() {
            // Each string must be non-null, non-empty and not whitespace only. For example, a
            // GeoID of "  " makes the whole params invalid even when the other three are set.
            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mGeofenceID)
                && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mGeofenceRangeStr)
                && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mGeofenceTransitionStr)
                && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mAppStateStr)
            ;
        }

        @Override @JsonIgnore
        public String toString() {
            // Yields a single line, for example "GeoID : g1 Range : … Mode : … AppState : …",
            // where a null field prints as "null".
            return PARAM_NAME_GEOFENCE_ID + " : " + mGeofenceID
                + " " + PARAM_NAME_GEOFENCE_RANGE + " : " + mGeofenceRangeStr
                + " " + PARAM_NAME_GEOFENCE_TRANSITION + " : " + mGeofenceTransitionStr
                + " " + PARAM_NAME_APP_STATE + " : " + mAppStateStr
            ;
        }

        /**
         * Parcelable needs this to rebuild instances, and it delegates to the private Parcel
         * constructor.
         */
        public static final Creator<MslNotifyCurrentPlaceParams> CREATOR = new Creator<MslNotifyCurrentPlaceParams>() {
            @Override
            public MslNotifyCurrentPlaceParams createFromParcel(Parcel in) {
                return new MslNotifyCurrentPlaceParams(in);
            }
            @Override
            public MslNotifyCurrentPlaceParams[] newArray(int size) {
                return new MslNotifyCurrentPlaceParams[size];
            }
        };
    }
}

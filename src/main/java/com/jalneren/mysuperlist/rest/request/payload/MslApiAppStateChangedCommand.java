/*
 * Builds the request that reports an app state change, together with a location, to the server.
 * Both filling constructors pass the ECommandType.APP_STATE_CHANGED name and a
 * MslAppStateChangedParams to the V1 base. The params hold the state's remote name plus latitude
 * and longitude, which Jackson maps to the keys "State", "Lat" and "Lng". The params can also
 * travel between Android components as a Parcelable, and the parcel write and read steps must keep
 * the same field order.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.enums.EAppState;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiAppStateChangedCommand extends MslApiV1BaseCommand {

    //==============================================================================================
    // Default constructor

    public MslApiAppStateChangedCommand() {
        // Jackson needs a no-argument constructor to build the command when it deserializes JSON.
        super();
    }

    //==============================================================================================
    // Constructors

    public MslApiAppStateChangedCommand(MslAppStateChangedParams params) {
        super(ECommandType.APP_STATE_CHANGED.getName(), params);
    }

    /**
     * Shortcut that builds the params itself; a null appState or location throws a
     * NullPointerException inside the params constructor.
     */
    public MslApiAppStateChangedCommand(EAppState appState, Location location) {
        super(ECommandType.APP_STATE_CHANGED.getName(),
                new MslAppStateChangedParams(appState, location));
    }

    //==============================================================================================
    // Nested classes

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslAppStateChangedParams extends MslBaseParams implements Parcelable {
        /**
         * Wire keys shared by the field and accessor annotations, so each value appears under one
         * JSON key.
         */
        private static final String PARAM_NAME_APP_STATE    = "State";
        private static final String PARAM_NAME_LATITUDE     = "Lat";
        private static final String PARAM_NAME_LONGITUDE    = "Lng";

        @JsonProperty(PARAM_NAME_APP_STATE)
        private String mAppStateStr;

        @JsonProperty(PARAM_NAME_LATITUDE)
        private double mLatitude;

        @JsonProperty(PARAM_NAME_LONGITUDE)
        private double mLongitude;

        //------------------------------------------------------------------------------------------
        // Constructors

        public MslAppStateChangedParams() {
            super();
        }

        /**
         * Copies the state's remote name and both coordinates at call time, so later changes to
         * the Location do not reach the params. For a fix at 51.5, -0.12 the JSON carries "Lat":
         * 51.5 and "Lng": -0.12.
         */
        public MslAppStateChangedParams(EAppState appState, Location location) {
            super();

            mAppStateStr = appState.getRemoteName();
            mLatitude    = location.getLatitude();
            mLongitude   = location.getLongitude();
        }

        //------------------------------------------------------------------------------------------
        // Parcelable implementation

        private MslAppStateChangedParams(Parcel in) {
            // Reads in the exact order writeToParcel writes: string, then latitude, then
            // longitude. Swapping any two would load the wrong value.
            mAppStateStr    = in.readString();
            mLatitude       = in.readDouble();
            mLongitude      = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mAppStateStr);
            dest.writeDouble(mLatitude);
            dest.writeDouble(mLongitude);
        }

        /**
         * Parcelable requires this so Android can recreate params from a parcel through the
         * private Parcel constructor.
         */
        public static final Parcelable.Creator<MslAppStateChangedParams> CREATOR
                = new Parcelable.Creator<MslAppStateChangedParams>() {
            public MslAppStateChangedParams createFromParcel(Parcel in) {
                return new MslAppStateChangedParams(in);
            }

            public MslAppStateChangedParams[] newArray(int size) {
                return new MslAppStateChangedParams[size];
            }
        };

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special content flags are reported.
            return 0;
        }

        //------------------------------------------------------------------------------------------
        // Subclass specific methods

        @JsonProperty(PARAM_NAME_APP_STATE)
        public String getAppStateStr() {
            return mAppStateStr;
        }

        @JsonProperty(PARAM_NAME_APP_STATE)
        public void setAppStateStr(String appStateStr) {
            mAppStateStr = appStateStr;
        }

        @JsonProperty(PARAM_NAME_LATITUDE)
        public double getLatitude() {
            return mLatitude;
        }

        @JsonProperty(PARAM_NAME_LATITUDE)
        public void setLatitude(double latitude) {
            mLatitude = latitude;
        }

        @JsonProperty(PARAM_NAME_LONGITUDE)
        public double getLongitude() {
            return mLongitude;
        }

        @JsonProperty(PARAM_NAME_LONGITUDE)
        public void setmLongitude(double longitude) {
            mLongitude = longitude;
        }

        @Override
        @JsonIgnore
        public boolean isValid() {
            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mAppStateStr);
        }

    }

}

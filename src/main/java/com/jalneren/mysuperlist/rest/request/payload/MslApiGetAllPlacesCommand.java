/*
 * Builds the get-all-places request around a single point, given as a latitude and longitude pair
 * or as an Android Location. Each constructor passes the command name from
 * ECommandType.GET_ALL_PLACES together with a params object. The params serialize the coordinates
 * as "Lat" and "Lng". They can also be written to a Parcel and rebuilt from it, latitude first and
 * longitude second. isValid accepts only coordinates strictly inside the usual latitude and
 * longitude ranges.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetAllPlacesCommand extends MslApiV1BaseCommand {
    public MslApiGetAllPlacesCommand() {
        super();
    }

    public MslApiGetAllPlacesCommand(MslGetAllPlacesParams params) {
        super(ECommandType.GET_ALL_PLACES.getName(), params);
    }

    public MslApiGetAllPlacesCommand(double latitude, double longitude) {
        super(ECommandType.GET_ALL_PLACES.getName(), new MslGetAllPlacesParams(latitude, longitude));
    }

    public MslApiGetAllPlacesCommand(Location location) {
        super(ECommandType.GET_ALL_PLACES.getName(), new MslGetAllPlacesParams(location));
    }

    /**
     * Parameters of the get-all-places command: the latitude and longitude to search around.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MslGetAllPlacesParams extends MslBaseParams implements Parcelable {
        /**
         * These keys are the short "Lat" and "Lng", not the "Latitude" and "Longitude" keys used
         * by the edit-account params.
         */
        private static final String PARAM_NAME_LATITUDE = "Lat";
        private static final String PARAM_NAME_LONGITUDE = "Lng";

        @JsonProperty(PARAM_NAME_LATITUDE)
        private double mLatitude;

        @JsonProperty(PARAM_NAME_LONGITUDE)
        private double mLongitude;

        public MslGetAllPlacesParams() {
            super();
        }

        /**
         * The location is dereferenced right away, so a null Location throws NullPointerException
         * here.
         */
        public MslGetAllPlacesParams(Location location) {
            this(location.getLatitude(), location.getLongitude());
        }

        public MslGetAllPlacesParams(double mLatitude, double mLongitude) {
            this.mLatitude = mLatitude;
            this.mLongitude = mLongitude;
        }

        /*********************************
         * Parcelable Methods.
         *********************************/

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors, only two doubles.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, latitude then longitude, must match the reads in the private Parcel
            // constructor; swapping one side swaps the coordinates.
            dest.writeDouble(mLatitude);
            dest.writeDouble(mLongitude);
        }

        public static final Parcelable.Creator<MslGetAllPlacesParams> CREATOR = new Parcelable.Creator<MslGetAllPlacesParams>() {
            @Override
            public MslGetAllPlacesParams createFromParcel(Parcel in) {
                return new MslGetAllPlacesParams(in);
            }

            @Override
            public MslGetAllPlacesParams[] newArray(int size) {
                return new MslGetAllPlacesParams[size];
            }
        };

        private MslGetAllPlacesParams(Parcel in) {
            this.mLatitude = in.readDouble();
            this.mLongitude = in.readDouble();
        }

        /*********************************
         * Property Getters and Setters
         *********************************/

        @JsonProperty(PARAM_NAME_LATITUDE)
        public double getLatitude() {
            return mLatitude;
        }

        @JsonProperty(PARAM_NAME_LATITUDE)
        public void setLatitude(double latitude) {
            this.mLatitude = latitude;
        }

        @JsonProperty(PARAM_NAME_LONGITUDE)
        public double getLongitude() {
            return mLongitude;
        }

        @JsonProperty(PARAM_NAME_LONGITUDE)
        public void setmLongitude(double Longitude) {
            this.mLongitude = Longitude;
        }

        @JsonIgnore
        @Override
        public boolean isValid() {
            // All bounds are exclusive: latitude 32.08 with longitude 34.78 is valid, while
            // latitude exactly 90 or longitude exactly -180 fails. Unlike the edit-account params,
            // zero and negative values are allowed.
            return mLatitude > -90 && mLatitude < 90 && mLongitude > -180 && mLongitude < 180;
        }

        @JsonIgnore
        @Override
        public String toString() {
            return "Lat : " + mLatitude + " Lng : " + mLongitude;
        }
    }
}

/*
 * Holds one circular geofence (id, center, radius in metres) plus its expiration and transition
 * flags, and converts it to a Play Services Geofence through toGeofence. Jackson maps only id,
 * latitude, longitude and radius, under the short keys below, so an object read back from JSON
 * keeps the no-arg constructor's expiration and transition defaults. Parcelable support writes all
 * six fields and reads them back in the same fixed order. copyProperties copies every field,
 * including the two that JSON leaves out.
 */
package com.jalneren.mysuperlist.geo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.android.gms.location.Geofence;

/**
 * A single Geofence object, defined by its center and radius.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SimpleGeofence implements Parcelable {
    // Instance variables
    @JsonProperty(PARAM_NAME_GEOFENCE_ID)
    private String mId;
    @JsonProperty(PARAM_NAME_LATITUDE)
    private double mLatitude;
    @JsonProperty(PARAM_NAME_LONGITUDE)
    private double mLongitude;
    @JsonProperty(PARAM_NAME_RADIUS)
    private float mRadius;
    /**
     * Not in JSON, so objects restored from stored JSON carry Geofence.NEVER_EXPIRE from the
     * no-arg constructor.
     */
    @JsonIgnore
    private long mExpirationDuration;
    /**
     * Not in JSON either, so restored objects get EXIT | DWELL from the no-arg constructor.
     */
    @JsonIgnore
    private int mTransitionType;

    /**
     * These values are the JSON keys. Because of ignoreUnknown, changing one makes JSON written
     * under the old key load without that field.
     */
    private static final String PARAM_NAME_GEOFENCE_ID = "GeoID";
    private static final String PARAM_NAME_LATITUDE = "Lat";
    private static final String PARAM_NAME_LONGITUDE = "Lng";
    private static final String PARAM_NAME_RADIUS = "Rad";
    private static final String PARAM_NAME_EXPIRATION_DURATION = "Exp";
    private static final String PARAM_NAME_TANSITION_TYPE = "Trans";

    /**
     * Assigns all six fields one by one; a null source or target throws a NullPointerException.
     * The id String reference is shared.
     */
    public static void copyProperties(SimpleGeofence source, SimpleGeofence target) {
        target.mId = source.mId;
        target.mLatitude = source.mLatitude;
        target.mLongitude = source.mLongitude;
        target.mRadius = source.mRadius;
        target.mExpirationDuration = source.mExpirationDuration;
        target.mTransitionType = source.mTransitionType;
    }

    // Creates a new Geofence object with invalid placeholder values
    public SimpleGeofence() {
        this.mId = GeofenceUtils.INVALID_GEO_ID_VALUE;
        // -999 lies outside the valid latitude (-90..90) and longitude (-180..180) ranges, so
        // these values mark the geofence as unset.
        this.mLatitude = -999.0;
        this.mLongitude = -999.0;
        this.mRadius = -999.0F;
        this.mExpirationDuration = Geofence.NEVER_EXPIRE;
        // Bit flags are OR-ed, so a geofence built from these defaults reports both exit and dwell
        // transitions.
        this.mTransitionType = Geofence.GEOFENCE_TRANSITION_EXIT | Geofence.GEOFENCE_TRANSITION_DWELL;
    }

    // Instantiates a new Geofence object
    public SimpleGeofence(
            String geofenceId,
            double latitude,
            double longitude,
            float radius,
            long expiration,
            int transition) {

        // Set the instance fields from the constructor
        this.mId = geofenceId;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.mRadius = radius;
        this.mExpirationDuration = expiration;
        this.mTransitionType = transition;
    }

    /**
     * This Parcelable creator will construct a SimpleGeofence instance at the other end
     * of an IPC.
     */
    public static final Parcelable.Creator<SimpleGeofence> CREATOR = new Parcelable.Creator<SimpleGeofence>() {

        /*
         * Calls the private Parcel constructor of SimpleGeofence.
         */
        @Override
        public SimpleGeofence createFromParcel(Parcel in) {
            // The fields are read back by the private Parcel constructor, in the order
            // writeToParcel wrote them.
            return new SimpleGeofence(in);
        }

        /*
         * Create a new array instance of type SimpleGeofence
         * @see android.os.Parcelable.Creator#newArray(int)
         */
        @Override
        public SimpleGeofence[] newArray(int size) {
            return new SimpleGeofence[size];
        }
    };

    /*
     * This private constructor actually creates the object instance from the Parcel
     */
    private SimpleGeofence(Parcel in) {
        // Reads must follow writeToParcel's order exactly (string, double, double, float, long,
        // int); otherwise values are misread.
        this.mId = in.readString();
        this.mLatitude = in.readDouble();
        this.mLongitude = in.readDouble();
        this.mRadius = in.readFloat();
        this.mExpirationDuration = in.readLong();
        this.mTransitionType = in.readInt();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the contract that the Parcel constructor relies on.
        dest.writeString(this.mId);
        dest.writeDouble(this.mLatitude);
        dest.writeDouble(this.mLongitude);
        dest.writeFloat(this.mRadius);
        dest.writeLong(this.mExpirationDuration);
        dest.writeInt(this.mTransitionType);
    }

    /**
     * The getter, setter and field share one key, so Jackson treats them as a single property.
     */
    @JsonProperty(PARAM_NAME_GEOFENCE_ID)
    public String getId() {
        return this.mId;
    }

    @JsonProperty(PARAM_NAME_GEOFENCE_ID)
    public void setId(String id) {
        this.mId = id;
    }

    @JsonProperty(PARAM_NAME_LATITUDE)
    public double getLatitude() {
        return this.mLatitude;
    }

    @JsonProperty(PARAM_NAME_LATITUDE)
    public void setLatitude(double latitude) {
        this.mLatitude = latitude;
    }

    @JsonProperty(PARAM_NAME_LONGITUDE)
    public double getLongitude() {
        return this.mLongitude;
    }

    @JsonProperty(PARAM_NAME_LONGITUDE)
    public void setLongitude(double longitude) {
        this.mLongitude = longitude;
    }

    @JsonProperty(PARAM_NAME_RADIUS)
    public float getRadius() {
        return this.mRadius;
    }

    @JsonProperty(PARAM_NAME_RADIUS)
    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    /**
     * Ignored so the expiration never appears in the stored JSON.
     */
    @JsonIgnore
    public long getExpirationDuration() {
        return this.mExpirationDuration;
    }

    @JsonIgnore
    public void setExpirationDuration(long expirationDuration) {
        this.mExpirationDuration = expirationDuration;
    }

    @JsonIgnore
    public int getTransitionType() {
        return this.mTransitionType;
    }

    @JsonIgnore
    public void setTransitionType(int transitionType) {
        this.mTransitionType = transitionType;
    }

    /**
     * Creates a Location Services Geofence object from this SimpleGeofence instance.
     *
     * @return A Geofence object
     */
    @JsonIgnore
    public Geofence toGeofence() {
        // Build a new Geofence object
        return new Geofence.Builder()
                .setRequestId(this.getId())
                .setTransitionTypes(this.mTransitionType)
                .setCircularRegion(
                        this.getLatitude(),
                        this.getLongitude(),
                        this.getRadius())
                .setExpirationDuration(this.mExpirationDuration)
                .setLoiteringDelay(GeofenceUtils.getLoiteringThreshold())
                .build();
    }

    @Override
    @JsonIgnore
    public String toString() {
        // An id of "home" with radius 50 gives "home(r=50.0m)", because float concatenation adds
        // ".0".
        return this.mId + "(r=" + this.mRadius + "m)";
    }
}

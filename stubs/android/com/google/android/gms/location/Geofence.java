// Stand-in for a Play services geofence: holds what it is built with.
package com.google.android.gms.location;

/**
 * A concrete class here, where Play services declares Geofence as an interface that only
 * Geofence.Builder builds.
 */
public final class Geofence {

    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final int GEOFENCE_TRANSITION_DWELL = 4;
    public static final long NEVER_EXPIRE = -1L;

    private final String mRequestId;
    private final int mTransitionTypes;
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final long mExpirationDuration;
    private final int mLoiteringDelay;

    private Geofence(Builder b) {
        mRequestId = b.mRequestId;
        mTransitionTypes = b.mTransitionTypes;
        mLatitude = b.mLatitude;
        mLongitude = b.mLongitude;
        mRadius = b.mRadius;
        mExpirationDuration = b.mExpirationDuration;
        mLoiteringDelay = b.mLoiteringDelay;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public int getTransitionTypes() {
        return mTransitionTypes;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    public long getExpirationDuration() {
        return mExpirationDuration;
    }

    public int getLoiteringDelay() {
        return mLoiteringDelay;
    }

    @Override
    public String toString() {
        return mRequestId + "(" + mLatitude + "," + mLongitude + " r=" + mRadius + " t=" + mTransitionTypes + ")";
    }

    public static final class Builder {
        private String mRequestId;
        private int mTransitionTypes;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        /**
         * Defaults to never expiring, while the real builder has no default and needs the
         * expiration set.
         */
        private long mExpirationDuration = NEVER_EXPIRE;
        private int mLoiteringDelay;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            mExpirationDuration = durationMillis;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            mLoiteringDelay = loiteringDelayMs;
            return this;
        }

        /**
         * Builds with no checks, while the real builder throws IllegalArgumentException if the
         * request id, transition types, circular region or expiration duration is unset.
         */
        public Geofence build() {
            return new Geofence(this);
        }
    }
}

// Stand-in for the CoolaData SDK's tracker options: holds what it is given.
package com.cooladata.android;

public class CoolaDataTrackerOptions {

    private final String mApiToken;
    private final String mServiceEndPoint;
    private final String mUserId;
    private final String mSessionId;
    private final boolean mTrackingFlag;

    public CoolaDataTrackerOptions(String apiToken, String serviceEndPoint, String userId, String sessionId,
                                   boolean trackingFlag) {
        mApiToken = apiToken;
        mServiceEndPoint = serviceEndPoint;
        mUserId = userId;
        mSessionId = sessionId;
        mTrackingFlag = trackingFlag;
    }

    public String getApiToken() {
        return mApiToken;
    }

    public String getServiceEndPoint() {
        return mServiceEndPoint;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public boolean getTrackingFlag() {
        return mTrackingFlag;
    }
}

// Stand-in for a Facebook access token: made on the device by the login stand-in, never by Facebook.
package com.facebook;

public final class AccessToken {

    private final String mToken;
    private final String mUserId;

    public AccessToken(String token, String userId) {
        mToken = token;
        mUserId = userId;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }
}

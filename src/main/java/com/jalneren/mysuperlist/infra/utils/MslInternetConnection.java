package com.jalneren.mysuperlist.infra.utils;

/**
 * Tells whether the device has a connected network right now.
 */
public final class MslInternetConnection {

    private static final MslInternetConnection INSTANCE = new MslInternetConnection();

    private MslInternetConnection() {
    }

    public static MslInternetConnection getInstance() {
        return INSTANCE;
    }

    public boolean isOn() {
        return AndroidUtils.isNetworkConnected();
    }
}

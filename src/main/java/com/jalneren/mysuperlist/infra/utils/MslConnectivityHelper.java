/*
 * Keeps one process-wide receiver, MslConnectionDetector, and one intent filter for connectivity
 * and Wi-Fi network state broadcasts. Activities register or unregister that receiver against
 * themselves, and failures from either call go to the remote logger instead of being thrown.
 */
package com.jalneren.mysuperlist.infra.utils;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.utils.MslConnectionDetector;

public class MslConnectivityHelper {

    private final IntentFilter mIntentFilter = new IntentFilter();
    private final MslConnectionDetector mConnectionDetector;

    private MslConnectivityHelper() {
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mConnectionDetector = new MslConnectionDetector();
    }

    public static MslConnectivityHelper getInstance() {
        return MslConnectivityHelperHolder.INSTANCE;
    }

    /**
     * Pair Register and UnRegister for each activity; unregistering a receiver the activity never
     * registered makes Android throw, and that exception is logged here.
     */
    public void Register(Activity _owningActivity) {
        try {
            _owningActivity.registerReceiver(mConnectionDetector, mIntentFilter);
        } catch (Exception e) {
            MslLogger.getInstance().logRemoteException(e);
        }
    }

    public void UnRegister(Activity _owningActivity) {
        try {
            _owningActivity.unregisterReceiver(mConnectionDetector);
        } catch (Exception e) {
            MslLogger.getInstance().logRemoteException(e);
        }
    }

    /**
     * INSTANCE is created on the first getInstance call, and JVM class initialization makes that
     * happen once across threads.
     */
    private static class MslConnectivityHelperHolder {
        public static final MslConnectivityHelper INSTANCE = new MslConnectivityHelper();
    }
}

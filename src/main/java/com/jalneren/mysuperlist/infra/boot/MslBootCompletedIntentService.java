package com.jalneren.mysuperlist.infra.boot;

import android.app.IntentService;
import android.content.Intent;

import com.jalneren.mysuperlist.feeds.FeedsManager;
import com.jalneren.mysuperlist.geo.GeofenceUtils;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;

/**
 * onHandleIntent runs on a worker thread, so the boot delay below does not block the main thread.
 */
public class MslBootCompletedIntentService extends IntentService {

    public static final String TAG = MslBootCompletedIntentService.class.getSimpleName();

    public MslBootCompletedIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MslLogger.d(TAG, "--> Boot completed");

        AndroidUtils.showDebugToast(TAG);

        try {
            // wait a while after boot before doing the work
            Thread.sleep(MslConstants.GeneralAppSettings.DEFAULT_BOOT_DELAY_IN_MSEC);
        } catch (InterruptedException e) {
            // An interrupt only cuts the delay short; the re-registration and alarm setup below
            // still run.
            e.printStackTrace();
        }

        // re-register the geofences
        // update all current places user was near/in
        reRegisterGeoAndUpdateGeoPlaces();

        // re-setup the feeds pull alarm receiver whenever the device reboots
        reSetupFeedsAlarmAfterBoot();
    }

    private void reRegisterGeoAndUpdateGeoPlaces() {
        // Receiver registration and launch run in this order on every boot.
        GeofenceUtils.RegisterGeofenceBroadcastReceiver(this);
        GeofenceUtils.Launch(this);
    }

    private void reSetupFeedsAlarmAfterBoot() {
        FeedsManager.setupOrCancelFeedsRepeatingAlarm(false);
    }
}

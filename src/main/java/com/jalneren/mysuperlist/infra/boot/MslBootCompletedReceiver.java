package com.jalneren.mysuperlist.infra.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Declared in the manifest for BOOT_COMPLETED: starts MslBootCompletedIntentService, which re-arms
 * the geofences and the feeds alarm after a reboot.
 */
public class MslBootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, MslBootCompletedIntentService.class));
        }
    }
}

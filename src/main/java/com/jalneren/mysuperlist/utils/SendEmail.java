/*
 * Builds a mailto intent for one address and hands it to the system, which opens an app that
 * handles it; if no app can, the exception is logged remotely and nothing is shown to the user.
 */
package com.jalneren.mysuperlist.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jalneren.mysuperlist.infra.log.MslLogger;

/**
 * Opens the user's e-mail app with a new message to an address: SendEmail.address().to(email, activity).
 */
public final class SendEmail {

    private SendEmail() {
    }

    public static SendEmail address() {
        return new SendEmail();
    }

    public void to(String email, Activity activity) {
        // SENDTO with a mailto URI lets only apps that handle mailto links take the intent.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MslLogger.getInstance().logRemoteException(e);
        }
    }
}

// Stand-in for the Play services token source: gives the signed-in account (Plus.setAccount) a token made on the device; no Google servers.
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.plus.Plus;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null || !accountName.equals(Plus.AccountApi.getAccountName(null))) {
            throw new GoogleAuthException("Unknown account: " + accountName);
        }
        return "local-" + UUID.randomUUID();
    }
}

// Stand-in for Facebook login: signs in the account a test sets (setAccount) with a token made on the device; with none set the login is cancelled.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.UUID;

public class LoginManager {

    public static final int REQUEST_CODE = 64206;
    private static final String EXTRA_TOKEN = "access_token";
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_PERMISSIONS = "permissions";

    private static final LoginManager INSTANCE = new LoginManager();
    private static volatile JSONObject sAccount;

    private volatile AccessToken mCurrentToken;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Sets the signed-in account as its Graph "me" profile (id, name, first_name, last_name, email...); null means none. */
    public static void setAccount(JSONObject me) {
        sAccount = me;
    }

    public static JSONObject getAccount() {
        return sAccount;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    /**
     * Opens no login screen and grants every permission asked for; Facebook lets the user sign in
     * or cancel, and may grant fewer permissions.
     */
    public void logInWithReadPermissions(final Fragment fragment, Collection<String> permissions) {
        final JSONObject account = sAccount;
        final ArrayList<String> granted = new ArrayList<>(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_CANCELED, null);
                    return;
                }
                Intent data = new Intent()
                        .putExtra(EXTRA_TOKEN, "local-" + UUID.randomUUID())
                        .putExtra(EXTRA_USER_ID, account.optString("id", null))
                        .putStringArrayListExtra(EXTRA_PERMISSIONS, granted);
                fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, data);
            }
        });
    }

    public LoginResult resultFrom(Intent data) {
        mCurrentToken = new AccessToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_USER_ID));
        return new LoginResult(mCurrentToken, new HashSet<>(data.getStringArrayListExtra(EXTRA_PERMISSIONS)));
    }

    public AccessToken getCurrentToken() {
        return mCurrentToken;
    }

    /**
     * Clears only this token; the Facebook SDK's logOut also clears the current AccessToken and
     * Profile.
     */
    public void logOut() {
        mCurrentToken = null;
    }
}

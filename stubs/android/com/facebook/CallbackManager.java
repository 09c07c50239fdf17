// Stand-in for the Facebook SDK's callback manager: hands the login stand-in's result to the registered callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> mLoginCallback;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        mLoginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || mLoginCallback == null) {
            return false;
        }
        // Never calls onError, unlike the Facebook SDK; anything but RESULT_OK with data counts as
        // a cancel.
        if (resultCode == Activity.RESULT_OK && data != null) {
            mLoginCallback.onSuccess(LoginManager.getInstance().resultFrom(data));
        } else {
            mLoginCallback.onCancel();
        }
        return true;
    }
}

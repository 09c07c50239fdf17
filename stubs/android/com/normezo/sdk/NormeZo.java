// Stand-in for the NormeZo rate/feedback prompt SDK: keeps its set-up and which screens are registered; shows no prompts.
package com.normezo.sdk;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NormeZo {

    public static final class Conf {
        private volatile String mSupportEmail;

        public void setSupportEmail(String supportEmail) {
            mSupportEmail = supportEmail;
        }

        public String getSupportEmail() {
            return mSupportEmail;
        }
    }

    private static final Conf sConf = new Conf();
    private static volatile String sAppId;
    private static volatile String sAppName;
    private static final List<Object> sRegistered = Collections.synchronizedList(new ArrayList<Object>());

    private NormeZo() {
    }

    public static void init(String appId, String appKey, WeakReference<Application> application, String appName) {
        sAppId = appId;
        sAppName = appName;
    }

    public static Conf getConf() {
        return sConf;
    }

    public static void register(Activity activity) {
        if (sAppId != null) {
            sRegistered.add(activity);
        }
    }

    public static void unRegister(Activity activity) {
        sRegistered.remove(activity);
    }

    public static void registerFragment(NormeZoFragment fragment, Activity activity) {
        if (sAppId != null) {
            sRegistered.add(fragment);
        }
    }

    public static void unRegisterFragment(NormeZoFragment fragment, Activity activity) {
        sRegistered.remove(fragment);
    }

    public static String getAppId() {
        return sAppId;
    }

    public static String getAppName() {
        return sAppName;
    }

    /** Activities and fragments registered and not yet unregistered. */
    public static List<Object> getRegistered() {
        return sRegistered;
    }
}

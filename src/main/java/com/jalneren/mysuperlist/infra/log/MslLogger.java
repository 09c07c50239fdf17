/*
 * Sends log messages, non-fatal exceptions and custom keys to Crashlytics, setting the current
 * user's id, name and email on each message or exception. The static local-log methods have empty
 * bodies, so calls such as d() produce no output. The single instance comes from a holder class
 * and registers itself as a user-data listener when it is built. After that, changes reported by
 * MslGlobals.UserProfile refresh the Crashlytics user fields.
 */
package com.jalneren.mysuperlist.infra.log;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.crashlytics.android.Crashlytics;
import com.jalneren.mysuperlist.data.UserDetails;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

public class MslLogger implements IRemoteLogger, MslGlobals.UserProfile.IUserDataChangedListener {

    /**
     * Runs once, when the holder class creates the single instance, so the listener is added only
     * once.
     */
    private MslLogger() {
        registerForUserDataChanges();
    }

    /**
     * The holder idiom creates the instance on first call; JVM class initialisation keeps that
     * creation thread-safe.
     */
    public static MslLogger getInstance() {
        return MslLoggerHolder.INSTANCE;
    }

    private void registerForUserDataChanges() {
        MslGlobals.UserProfile.addUserDataChangedListener(this);
    }

    // local logging is disabled in this build
    public static void i(@NonNull String tag, @NonNull String message) {
    }

    public static void e(@NonNull String tag, @NonNull String message) {
    }

    public static void e(@NonNull String tag, @NonNull String message, @NonNull Throwable t) {
    }

    public static void w(@NonNull String tag, @NonNull String message, @Nullable Throwable t) {
    }

    /**
     * Delegates to the three-argument overload with a null throwable.
     */
    public static void w(@NonNull String tag, @NonNull String message) {
        w(tag, message, null);
    }

    public static void d(@NonNull String tag, @NonNull String message) {
    }

    public static void d(@NonNull String tag, @NonNull String message, @Nullable Throwable t) {
    }

    public static void v(@NonNull String tag, @NonNull String message) {
    }

    // region IRemoteLogger Implementations
    @Override
    public void logRemote(@NonNull String msg) {
        // set the user data, to have that information in the crash reports
        setRemoteUserData();

        // custom message
        // key-value properties are only sent with crash reports. Do not use it here.
        Crashlytics.log(msg);
    }

    /**
     * Only msg is sent, through logRemote, which refreshes the user data first.
     */
    @Override
    public void logRemoteAndLocal(int priority, @NonNull String tag, @NonNull String msg) {
        // remote
        logRemote(msg);
    }

    /**
     * Sets the user data, records the non-fatal exception, adds a log line, then stores
     * throwable.toString() under the "Last Exception" key.
     */
    @Override
    public void logRemoteException(Throwable throwable) throws RuntimeException {
        // set the user data, to have that information in the crash reports
        setRemoteUserData();

        // Non Fatal Exceptions. Non Fatal Crash.
        Crashlytics.logException(throwable);

        // tells you the app crashed the previous run
        logRemote("Previously Crashed!");

        // tells you what crashed, throwable toString.
        Crashlytics.setString("Last Exception", throwable.toString());
    }

    public void setCrashlyticsCustomKeys(Bundle bundle) {
        // Each value is sent to the matching typed overload. Values of other types, or null, are
        // skipped; for example, "count" mapped to Integer 3 goes to setInt.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                // The Integer, Long, Double and Float cases unbox to the primitive overloads;
                // Boolean matches the Boolean overload.
                setCrashlyticsCustomKey(key, (String) value);
            } else if (value instanceof Boolean) {
                setCrashlyticsCustomKey(key, (Boolean) value);
            } else if (value instanceof Integer) {
                setCrashlyticsCustomKey(key, (Integer) value);
            } else if (value instanceof Long) {
                setCrashlyticsCustomKey(key, (Long) value);
            } else if (value instanceof Double) {
                setCrashlyticsCustomKey(key, (Double) value);
            } else if (value instanceof Float) {
                setCrashlyticsCustomKey(key, (Float) value);
            }
        }
    }

    public void setCrashlyticsCustomKey(@NonNull String key, @NonNull String value) {
        Crashlytics.setString(key, value);
    }

    public void setCrashlyticsCustomKey(@NonNull String key, @NonNull String value, @Nullable String tag, @Nullable String message) {
        // The debug line is logged only when tag and message both have non-whitespace text. The
        // key is set either way.
        if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(tag) && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(message)) {
            MslLogger.d(tag, message);
        }
        setCrashlyticsCustomKey(key, value);
    }

    public void setCrashlyticsCustomKey(@NonNull String key, @NonNull Boolean value) {
        Crashlytics.setBool(key, value);
    }

    public void setCrashlyticsCustomKey(@NonNull String key, int value) {
        Crashlytics.setInt(key, value);
    }

    public void setCrashlyticsCustomKey(@NonNull String key, long value) {
        Crashlytics.setLong(key, value);
    }

    public void setCrashlyticsCustomKey(@NonNull String key, double value) {
        Crashlytics.setDouble(key, value);
    }

    public void setCrashlyticsCustomKey(@NonNull String key, float value) {
        Crashlytics.setFloat(key, value);
    }

    // helper method set the user data, to have that information in the crash reports
    @Override
    public void setRemoteUserData() {
        // user data
        UserDetails userDetails = MslGlobals.UserProfile.getUserDetails();
        // getUserDetails must return non-null here, or this line throws a NullPointerException.
        Crashlytics.setUserIdentifier(userDetails.getId());
        Crashlytics.setUserName(userDetails.getName());
        Crashlytics.setUserEmail(userDetails.getEmail());
    }

    /**
     * Called by MslGlobals.UserProfile because the constructor registered this instance.
     */
    @Override
    public void onUserDataChanged(UserDetails userDetails) {
        setRemoteUserData();
    }
    // endregion

    public static void dumpFragmentsBackStack(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        // Back-stack entries "home" and "cart" produce "Fragments Back Stack: home, cart, ", with
        // a trailing separator. The text is passed to d() under the given tag, or "Fragment Back
        // Stack" when tag is null.
        int numOfBackStackEntries = fragmentManager.getBackStackEntryCount();
        StringBuilder sb = new StringBuilder("Fragments Back Stack: ");
        // Loop through the back stack
        for (int i = 0; i < numOfBackStackEntries; i++) {
            sb.append(fragmentManager.getBackStackEntryAt(i).getName()).append(", ");
        }
        MslLogger.d(tag != null ? tag : "Fragment Back Stack", sb.toString());
    }

    /**
     * Loaded only when getInstance first touches it, which defers creating the logger until then.
     */
    private static class MslLoggerHolder {

        public static final MslLogger INSTANCE = new MslLogger();
    }

}

// Stand-in for the Crashlytics SDK: records what it is given; no crash reporting.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Crashlytics {

    private static final List<String> sLogs = Collections.synchronizedList(new ArrayList<String>());
    private static final List<Throwable> sExceptions = Collections.synchronizedList(new ArrayList<Throwable>());
    private static final Map<String, Object> sKeys = Collections.synchronizedMap(new HashMap<String, Object>());
    private static volatile String sUserIdentifier;
    private static volatile String sUserName;
    private static volatile String sUserEmail;

    /**
     * Kept only in sLogs; Crashlytics attaches such messages to its crash reports.
     */
    public static void log(String msg) {
        sLogs.add(msg);
    }

    /**
     * Kept in memory for tests to read via getExceptions; Crashlytics itself reports the throwable
     * as a non-fatal issue.
     */
    public static void logException(Throwable throwable) {
        sExceptions.add(throwable);
    }

    public static void setString(String key, String value) {
        sKeys.put(key, value);
    }

    public static void setBool(String key, boolean value) {
        sKeys.put(key, value);
    }

    public static void setInt(String key, int value) {
        sKeys.put(key, value);
    }

    public static void setLong(String key, long value) {
        sKeys.put(key, value);
    }

    public static void setDouble(String key, double value) {
        sKeys.put(key, value);
    }

    public static void setFloat(String key, float value) {
        sKeys.put(key, value);
    }

    public static void setUserIdentifier(String identifier) {
        sUserIdentifier = identifier;
    }

    public static void setUserName(String name) {
        sUserName = name;
    }

    public static void setUserEmail(String email) {
        sUserEmail = email;
    }

    public static List<String> getLogs() {
        return sLogs;
    }

    public static List<Throwable> getExceptions() {
        return sExceptions;
    }

    public static Map<String, Object> getKeys() {
        return sKeys;
    }

    public static String getUserIdentifier() {
        return sUserIdentifier;
    }

    public static String getUserName() {
        return sUserName;
    }

    public static String getUserEmail() {
        return sUserEmail;
    }
}

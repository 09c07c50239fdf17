/*
 * Wraps Android SharedPreferences in a singleton that is created on the first getInstance call.
 * The two-argument methods work on one file, "msl_prefs", through a SharedPreferences and an
 * Editor opened once and shared by every call. The methods that take sharedPrefName open that
 * named file again on each call and use a new editor each time. Every write ends in commit, so it
 * reaches storage before the method returns, and every getter falls back to a default when the key
 * is absent. String lists are stored as one comma-joined string.
 */
package com.jalneren.mysuperlist.localstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalneren.mysuperlist.infra.misc.MslGlobals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles all shared pref ops
 */

public class LocalStorage {

    public static final String TAG = "LocalStorage";
    /**
     * These initializers run when the holder class first loads, during the first getInstance call,
     * so the app context must already be available in MslGlobals by then.
     */
    private final Context mContext = MslGlobals.GeneralAppInfo.getAppContext();
    private final SharedPreferences mDefaultSP = mContext.getSharedPreferences("msl_prefs", Context.MODE_PRIVATE);
    /**
     * This one Editor is reused by every default-file write; each put is followed at once by
     * commit, so no edit is left pending between calls.
     */
    private final SharedPreferences.Editor mDefaultEditor = mDefaultSP.edit();

    /**
     * Private so that only LocalStorageHolder can create the instance.
     */
    private LocalStorage() {
    }

    /**
     * The holder class is loaded, and INSTANCE built, only on the first call; JVM class
     * initialization makes this happen once even across threads.
     */
    public static LocalStorage getInstance() {
        return LocalStorageHolder.INSTANCE;
    }

    ///////////////// Default SharedPreferences /////////////////

    public void putIntToPref(String key, int value) {
        mDefaultEditor.putInt(key, value);
        // commit writes synchronously and returns a success flag, which is ignored here.
        mDefaultEditor.commit();
    }

    public int getIntFromPref(String key) {
        // An absent key yields 0, which can't be told apart from a stored 0.
        return mDefaultSP.getInt(key, 0);
    }

    public void putStringToPref(String key, String value) {
        mDefaultEditor.putString(key, value);
        mDefaultEditor.commit();
    }

    public String getStringFromPref(String key) {
        // Returns null when the key is absent.
        return mDefaultSP.getString(key, null);
    }

    public void putBooleanToPref(String key, boolean value) {
        mDefaultEditor.putBoolean(key, value);
        mDefaultEditor.commit();
    }

    public boolean getBooleanFromPref(String key) {
        // Returns false when the key is absent.
        return mDefaultSP.getBoolean(key, false);
    }

    public boolean getBooleanFromPref(String key, boolean def) {
        return mDefaultSP.getBoolean(key, def);
    }

    public void removeFromPref(String key) {
        mDefaultEditor.remove(key);
        mDefaultEditor.commit();
    }

    ///////////////// Custom SharedPreferences /////////////////

    public void putStringToPref(String key, String value, String sharedPrefName) {
        // The named file is looked up on every call instead of cached in a field; a name never
        // used before starts out as an empty file.
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringFromPref(String key, String sharedPrefName) {
        // Delegates with a null default, so an absent key yields null.
        return getStringFromPref(key, sharedPrefName, null);
    }

    public String getStringFromPref(String key, String sharedPrefName, String def) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        return sp.getString(key, def);
    }

    public void putFloatToPref(String key, float value, String sharedPrefName) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloatFromPref(String key, String sharedPrefName, float def) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        return sp.getFloat(key, def);
    }

    public void putLongToPref(String key, long value, String sharedPrefName) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public long getLongFromPref(String key, String sharedPrefName, long def) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        return sp.getLong(key, def);
    }

    public void putIntToPref(String key, int value, String sharedPrefName) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntFromPref(String key, String sharedPrefName, int def) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        return sp.getInt(key, def);
    }

    public void putBooleanToPref(String key, boolean value, String sharedPrefName) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanFromPref(String key, String sharedPrefName, boolean def) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, def);
    }

    public void putStringArrayListToPref(String key, ArrayList<String> array, String sharedPrefName) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Items are joined with ",", so an item that contains a comma is split into several on
        // reading: ["a", "b,c"] is stored as "a,b,c" and read back as three items. An empty list
        // is stored as "".
        editor.putString(key, TextUtils.join(",", array));
        editor.commit();
    }

    public List<String> getStringListFromPref(String key, String sharedPrefName) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        String names = sp.getString(key, null);
        List<String> result = new ArrayList<>();
        // An absent key returns an empty mutable ArrayList; a stored value replaces it with an
        // Arrays.asList view, which is fixed-size, so add or remove on it throws.
        if (names != null) {
            // TextUtils.split gives an empty array for "", so a stored empty list is read back as
            // an empty list.
            result = Arrays.asList(TextUtils.split(names, ","));
        }
        return result;
    }

    public void removeKeyFromPref(String key, String sharedPrefName) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * clear removes every key of the named file only; the default "msl_prefs" file is left
     * unchanged unless its own name is passed.
     */
    public void removeAllPref(String sharedPrefName) {
        SharedPreferences sp = mContext.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Holds the singleton so that it is built lazily, when this class is first used.
     */
    private static class LocalStorageHolder {
        public static final LocalStorage INSTANCE = new LocalStorage();
    }

}

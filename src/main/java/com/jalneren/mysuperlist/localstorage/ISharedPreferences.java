/*
 * Declares load, save, single-key removal and full removal against a preferences store chosen by a
 * caller name and mode, with the Context passed on every call instead of kept by the implementer.
 */
package com.jalneren.mysuperlist.localstorage;

import android.content.Context;

/**
 * Every SharedPreferences wrapper should implement this interface.
 */
public interface ISharedPreferences {
    String loadPreferences(String key, String callerPrivate, int mode, Context context);

    void savePreferences(String key, String value, String callerPrivate, int mode, Context context);

    void removeAllSharedPreferences(String callerPrivate, int mode, Context context);

    void removeSharedPreferences(String preferencesKey, String callerPrivate, int mode, Context context);
}

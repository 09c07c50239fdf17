package com.jalneren.mysuperlist.geo;

import com.fasterxml.jackson.core.type.TypeReference;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.JsonUtils;
import com.jalneren.mysuperlist.localstorage.LocalStorage;

import java.util.List;

/**
 * Storage for geofence values, implemented in SharedPreferences.
 */
public final class SimpleGeofenceStore {
    public static final String TAG = SimpleGeofenceStore.class.getSimpleName();

    private final LocalStorage mLocalStorage = LocalStorage.getInstance();

    private SimpleGeofenceStore() {
    }

    public static SimpleGeofenceStore getInstance() {
        return SimpleGeofenceStoreHolder.INSTANCE;
    }

    /**
     * Saves the geofences as a JSON string in the geo SharedPreferences file.
     * Nothing is saved for a null or empty list.
     *
     * @param list the SimpleGeofence objects to store
     */
    public void saveGeofences(List<SimpleGeofence> list) {
        if (JavaUtils.isNotNullNotEmpty(list)) {
            // The whole list overwrites the previous value under one key. An empty or null list
            // leaves the old value in place; use clearAllGeofences to remove it.
            this.mLocalStorage.putStringToPref("sp_key_geofences", JsonUtils.generateJsonFromObject(list), "sp_geo");
        }
    }

    /**
     * Returns all stored geofences, or null if none are stored.
     *
     * @return the stored geofences, or null if no value exists
     */
    public List<SimpleGeofence> getAllGeofences() {
        String geofencesJsonStr = this.mLocalStorage.getStringFromPref("sp_key_geofences", "sp_geo");
        // A missing or blank value yields null rather than an empty list, so callers must check
        // for null.
        return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(geofencesJsonStr) ? JsonUtils.parseJsonToObject(geofencesJsonStr, new TypeReference<List<SimpleGeofence>>() {
        }) : null;
    }

    /**
     * Clear all stored geofences
     */
    public void clearAllGeofences() {
        // Clears every entry in the "sp_geo" file, not only the geofence key.
        this.mLocalStorage.removeAllPref("sp_geo");
    }

    /**
     * The holder class is initialized on the first getInstance call, which gives lazy, thread-safe
     * creation.
     */
    private static class SimpleGeofenceStoreHolder {
        public static final SimpleGeofenceStore INSTANCE = new SimpleGeofenceStore();
    }
}

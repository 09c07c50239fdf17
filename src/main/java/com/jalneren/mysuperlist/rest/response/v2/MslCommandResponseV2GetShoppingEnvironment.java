/*
 * Models the JSON body of a GetShoppingEnvironmentV2 response with Jackson: the stores, settings,
 * user, a minimum product count and three feature flags. On top of the raw store list it offers
 * lookup by store id and a list of those ids. Both are served from one map, built lazily on the
 * first such call. That map is derived state, excluded from JSON, and is not rebuilt when
 * setStores later replaces the list.
 */
package com.jalneren.mysuperlist.rest.response.v2;

import android.annotation.SuppressLint;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.rest.entities.data.SettingsGetShoppingEnv;
import com.jalneren.mysuperlist.rest.entities.data.Store;
import com.jalneren.mysuperlist.rest.entities.data.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetShoppingEnvironmentV2")
public class MslCommandResponseV2GetShoppingEnvironment extends MslCommandResponseV2 {

    @JsonProperty(RESPONSE_PROPERTY_NAME_STORES)
    private List<Store> mStores;
    @JsonProperty(RESPONSE_PROPERTY_NAME_SETTINGS)
    private SettingsGetShoppingEnv mSettings;
    @JsonProperty(RESPONSE_PROPERTY_NAME_USER)
    private User mUser;
    @JsonProperty(RESPONSE_PROPERTY_NAME_MOBILE_MIN_PRODUCTS)
    private int mMobileMinProductsForInStoreAccess;
    @JsonProperty(RESPONSE_PROPERTY_NAME_PROACTIVE_CALLOUT_ENABLED)
    private boolean mIsProactiveCalloutEnabled;
    @JsonProperty(RESPONSE_PROPERTY_NAME_DART_ENABLED)
    private boolean mIsDartEnabled;
    @JsonProperty(RESPONSE_PROPERTY_NAME_GEO_TRACKING_ENABLED)
    private boolean mIsGeoTrackingEnabled;
    /**
     * Null until getStoreById or getStoreIds first runs; both fill it through initStoreByIdMap.
     */
    @JsonIgnore
    private Map<Integer, Store> mStoreById;


    private final static String RESPONSE_PROPERTY_NAME_STORES = "Stores";
    private final static String RESPONSE_PROPERTY_NAME_SETTINGS = "Settings";
    private final static String RESPONSE_PROPERTY_NAME_USER = "User";
    private final static String RESPONSE_PROPERTY_NAME_MOBILE_MIN_PRODUCTS = "MobileMinProductsForInStoreAccess";
    private final static String RESPONSE_PROPERTY_NAME_PROACTIVE_CALLOUT_ENABLED = "IsProactiveCalloutEnabled";
    private final static String RESPONSE_PROPERTY_NAME_DART_ENABLED = "IsDartEnabled";
    private final static String RESPONSE_PROPERTY_NAME_GEO_TRACKING_ENABLED = "IsGeoTrackingEnabled";


    @JsonProperty(RESPONSE_PROPERTY_NAME_PROACTIVE_CALLOUT_ENABLED)
    public boolean isProactiveCalloutEnabled() {
        return mIsProactiveCalloutEnabled;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_PROACTIVE_CALLOUT_ENABLED)
    public void setProactiveCalloutEnabled(boolean isProactiveCalloutEnabled) {
        this.mIsProactiveCalloutEnabled = isProactiveCalloutEnabled;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_DART_ENABLED)
    public boolean isIsDartEnabled() {
        return mIsDartEnabled;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_DART_ENABLED)
    public void setIsDartEnabled(boolean isDartEnabled) {
        this.mIsDartEnabled = isDartEnabled;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_STORES)
    public List<Store> getStores() {
        return mStores;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_STORES)
    public void setStores(List<Store> stores) {
        this.mStores = stores;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_SETTINGS)
    public SettingsGetShoppingEnv getSettings() {
        return mSettings;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_SETTINGS)
    public void setSettings(SettingsGetShoppingEnv settings) {
        this.mSettings = settings;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_MOBILE_MIN_PRODUCTS)
    public int getMobileMinProductsForInStoreAccess() {
        return mMobileMinProductsForInStoreAccess;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_MOBILE_MIN_PRODUCTS)
    public void setMobileMinProductsForInStoreAccess(int mobileMinProductsForInStoreAccess) {
        this.mMobileMinProductsForInStoreAccess = mobileMinProductsForInStoreAccess;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_GEO_TRACKING_ENABLED)
    public boolean isIsGeoTrackingEnabled() {
        return mIsGeoTrackingEnabled;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_GEO_TRACKING_ENABLED)
    public void setIsGeoTrackingEnabled(boolean isGeoTrackingEnabled) {
        this.mIsGeoTrackingEnabled = isGeoTrackingEnabled;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER)
    public User getUser() {
        return mUser;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_USER)
    public void setUser(User mUser) {
        this.mUser = mUser;
    }

    /**
     * Returns null for an id that is not among the stores.
     */
    @JsonIgnore
    public Store getStoreById(int storeId) {
        if (mStoreById == null) {
            initStoreByIdMap();
        }
        return mStoreById.get(storeId);
    }

    /**
     * Returns a new list on each call, so callers may modify it. Its order follows HashMap
     * iteration, not the order of Stores, and a repeated store id appears once.
     */
    @JsonIgnore
    public List<Integer> getStoreIds() {
        if (mStoreById == null) {
            initStoreByIdMap();
        }

        return new ArrayList<>(mStoreById.keySet());
    }

    /**
     * Keys each store by getId(); when ids repeat, the later store replaces the earlier. Needs
     * mStores to be set, since its size presizes the map. The lint hint to use SparseArray for int
     * keys is suppressed in favour of a HashMap.
     */
    @SuppressLint("UseSparseArrays")
    private void initStoreByIdMap() {
        mStoreById = new HashMap<>(mStores.size());
        for (Store store : mStores) {
            mStoreById.put(store.getId(), store);
        }
    }
}

/*
 * Binds the shopping-environment settings JSON to a tree of Jackson beans. The outer class holds
 * one field per top-level section, and each section is a static nested bean with its own key
 * constants. Every level ignores unknown keys, so extra server fields never fail parsing. The
 * beans are plain holders with one exception: Dynamic's numeric setters also write their values
 * into process-wide static settings (the network request timeout and the geofence dwell and
 * cooldown values) while the JSON is being read. Carousel is also Parcelable, so it can be passed
 * between Android components without re-parsing.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.geo.GeofenceUtils;
import com.jalneren.mysuperlist.infra.misc.MslConstants;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * With ignoreUnknown set, Jackson skips any key that has no binding here instead of throwing. Each
 * nested class carries the same annotation because the setting does not inherit from the enclosing
 * class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingsGetShoppingEnv {

    /**
     * Each JSON key is declared once and used by the field, its getter and its setter. Changing a
     * value here changes all three bindings together. Keys are case-sensitive and must match the
     * payload exactly.
     */
    private static final String RESPONSE_PROPERTY_NAME_DART = "Dart";
    private static final String RESPONSE_PROPERTY_NAME_SHOPPING_FROM_STORE_ID = "ShoppingFromStoreID";
    private static final String RESPONSE_PROPERTY_NAME_COOLADATA = "CoolaData";
    private static final String RESPONSE_PROPERTY_NAME_LIST = "List";
    private static final String RESPONSE_PROPERTY_NAME_FEED = "Feed";
    private static final String RESPONSE_PROPERTY_NAME_SHELF = "Shelf";
    private static final String RESPONSE_PROPERTY_NAME_IMAGE = "Image";
    private static final String RESPONSE_PROPERTY_NAME_SHOP_BY_CATEGORY = "ShopByCategory";
    private static final String RESPONSE_PROPERTY_NAME_CAROUSELS = "Carousels";
    private static final String RESPONSE_PROPERTY_NAME_DYNAMIC = "Dynamic";
    private static final String RESPONSE_PROPERTY_NAME_TOP_DEALS = "TopDeals";

    /**
     * As a primitive int, this stays 0 when the key is missing. Under Jackson's default settings
     * an explicit JSON null also gives 0.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_SHOPPING_FROM_STORE_ID)
    private int mShoppingFromStoreID;
    @JsonProperty(RESPONSE_PROPERTY_NAME_DART)
    private DartGetShoppingEnv mDart;
    @JsonProperty(RESPONSE_PROPERTY_NAME_DYNAMIC)
    private Dynamic mDynamic;
    @JsonProperty(RESPONSE_PROPERTY_NAME_TOP_DEALS)
    private TopDeals mTopDeals;
    @JsonProperty(RESPONSE_PROPERTY_NAME_LIST)
    private ListSettings mListSettings;
    @JsonProperty(RESPONSE_PROPERTY_NAME_FEED)
    private FeedSettings mFeedSettings;
    @JsonProperty(RESPONSE_PROPERTY_NAME_IMAGE)
    private ImageSettings mImageSettings;
    @JsonProperty(RESPONSE_PROPERTY_NAME_SHELF)
    private ShelfSettings mShelfSettings;
    @JsonProperty(RESPONSE_PROPERTY_NAME_COOLADATA)
    private CoolaDataShoppingEnvItem mCoolaData;
    /**
     * Both list fields stay null when their key is absent and become an empty list for an empty
     * JSON array, so callers must handle both cases.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_SHOP_BY_CATEGORY)
    private List<ShopByCategorySettingsItem> mShopByCategory;
    @JsonProperty(RESPONSE_PROPERTY_NAME_CAROUSELS)
    private List<Carousel> mCarousels;

    @SuppressWarnings("unused")
    @JsonProperty(RESPONSE_PROPERTY_NAME_SHOPPING_FROM_STORE_ID)
    public int getShoppingFromStoreID()
    {
        return mShoppingFromStoreID;
    }

    @SuppressWarnings("unused")
    @JsonProperty(RESPONSE_PROPERTY_NAME_SHOPPING_FROM_STORE_ID)
    public void setShoppingFromStoreID(int shoppingFromStoreID)
    {
        this.mShoppingFromStoreID = shoppingFromStoreID;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_DART)
    public DartGetShoppingEnv getDart()
    {
        return mDart;
    }

    @SuppressWarnings("unused")
    @JsonProperty(RESPONSE_PROPERTY_NAME_DART)
    public void setDart(DartGetShoppingEnv dart)
    {
        this.mDart = dart;
    }

    /**
     * Any side effects have already happened inside Dynamic's own setters by the time Jackson
     * calls this. Storing a hand-built Dynamic here changes no global configuration.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_DYNAMIC)
    public Dynamic getDynamic()
    {
        return mDynamic;
    }

    /**
     * This setter only stores the reference. To change the timeout or geofence values, go through
     * Dynamic's setters, not through this method.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_DYNAMIC)
    public void setDynamic(Dynamic dynamic)
    {
        this.mDynamic = dynamic;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_TOP_DEALS)
    public TopDeals getTopDeals()
    {
        return mTopDeals;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_TOP_DEALS)
    public void setTopDeals(TopDeals topDeals)
    {
        this.mTopDeals = topDeals;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_LIST)
    public ListSettings getListSettings()
    {
        return mListSettings;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_LIST)
    public void setListSettings(ListSettings listSettings)
    {
        this.mListSettings = listSettings;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_FEED)
    public FeedSettings getFeedSettings()
    {
        return mFeedSettings;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_FEED)
    public void setFeedSettings(FeedSettings feedSettings)
    {
        this.mFeedSettings = feedSettings;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_IMAGE)
    public ImageSettings getImageSettings(){
        return mImageSettings;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_IMAGE)
    public void setImageSettings(ImageSettings imageSettings){
        mImageSettings = imageSettings;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_SHELF)
    public ShelfSettings getShelfSettings(){
        return mShelfSettings;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_SHELF)
    public void setShelfSettings(ShelfSettings shelfSettings){
        mShelfSettings = shelfSettings;
    }


    @JsonProperty(RESPONSE_PROPERTY_NAME_COOLADATA)
    public CoolaDataShoppingEnvItem getCoolaData(){
        return mCoolaData;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_COOLADATA)
    public void setCoolaData(CoolaDataShoppingEnvItem coolaData){
        mCoolaData = coolaData;
    }

    /**
     * The stored list is returned itself, not a copy, so a caller that changes it also changes
     * this object's state.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_SHOP_BY_CATEGORY)
    public List<ShopByCategorySettingsItem> getShopByCategory(){
        return mShopByCategory;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_SHOP_BY_CATEGORY)
    public void setShopByCategory(List<ShopByCategorySettingsItem> shopByCategory){
        mShopByCategory = shopByCategory;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_CAROUSELS)
    public List<Carousel> getCarousels(){
        return mCarousels;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_CAROUSELS)
    public void setCarousels(List<Carousel> carousels){
        mCarousels = carousels;
    }

    /**
     * A carousel entry that can be built by Jackson from JSON or rebuilt from an Android Parcel.
     * The two paths share the six fields and nothing else.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Carousel implements Parcelable {

        private static final String RESPONSE_PROPERTY_NAME_ID = "ID";
        private static final String RESPONSE_PROPERTY_NAME_NAME = "Name";
        private static final String RESPONSE_PROPERTY_NAME_KEY = "Key";
        private static final String RESPONSE_PROPERTY_NAME_ALL_ACTION_TEXT = "AllActionText";
        private static final String RESPONSE_PROPERTY_NAME_SHOULD_REFRESH = "ShouldRefresh";
        private static final String RESPONSE_PROPERTY_NAME_ALL_ACTION_KEY = "AllActionKey";

        /**
         * The fields are declared in the same order in which writeToParcel writes them and the
         * Parcel constructor reads them, which makes the sequence easy to check.
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_ALL_ACTION_TEXT)
        private String mAllActionText;
        @JsonProperty(RESPONSE_PROPERTY_NAME_SHOULD_REFRESH)
        private boolean mShouldRefresh;
        @JsonProperty(RESPONSE_PROPERTY_NAME_ALL_ACTION_KEY)
        private String mAllActionKey;
        /**
         * The ID is a primitive, so a carousel without an "ID" key gets 0.
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        private int mID;
        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        private String mName;
        @JsonProperty(RESPONSE_PROPERTY_NAME_KEY)
        private String mKey;

        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        public int getID() {
            return mID;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        public void setID(int mID) {
            this.mID = mID;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        public String getName() {
            return mName;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        public void setName(String name) {
            this.mName = name;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_KEY)
        public String getKey() {
            return mKey;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_KEY)
        public void setKey(String key) {
            this.mKey = key;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ALL_ACTION_TEXT)
        public String getAllActionText() {
            return mAllActionText;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ALL_ACTION_TEXT)
        public void setAllActionText(String allActionText) {
            this.mAllActionText = allActionText;
        }

        /**
         * The explicit key keeps Jackson from inferring a property name from this is-prefixed
         * getter, so it binds to "ShouldRefresh" as written.
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_SHOULD_REFRESH)
        public boolean isShouldRefresh() {
            return mShouldRefresh;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_SHOULD_REFRESH)
        public void setShouldRefresh(boolean shouldRefresh) {
            this.mShouldRefresh = shouldRefresh;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ALL_ACTION_KEY)
        public String getAllActionKey() {
            return mAllActionKey;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ALL_ACTION_KEY)
        public void setAllActionKey(String allActionKey) {
            this.mAllActionKey = allActionKey;
        }


        /**
         * Java generates no default constructor once the Parcel constructor exists. Jackson needs
         * this no-argument one to create instances before calling the setters.
         */
        public Carousel() {
        }

        /**
         * Reads the values back in the exact order writeToParcel wrote them. Parcel has no field
         * names, so swapping two readString calls would silently put, for example, the Name value
         * into mAllActionKey.
         */
        protected Carousel(Parcel in) {
            mAllActionText = in.readString();
            // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false,
            // and any non-zero byte reads back as true.
            mShouldRefresh = in.readByte() != 0;
            mAllActionKey = in.readString();
            mID = in.readInt();
            mName = in.readString();
            mKey = in.readString();
        }

        /**
         * Android finds this static CREATOR field by its name to rebuild Carousel objects, so it
         * must stay public, static and named CREATOR.
         */
        public static final Creator<Carousel> CREATOR = new Creator<Carousel>() {
            @Override
            public Carousel createFromParcel(Parcel in) {
                return new Carousel(in);
            }

            @Override
            public Carousel[] newArray(int size) {
                // Returns an array of the requested size filled with nulls; Parcel fills it in
                // when it unmarshals an array of carousels.
                return new Carousel[size];
            }
        };

        @Override
        public int describeContents() {
            // 0 means the parcel content holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor's read order. A new field has to
            // be added at the same position in both methods.
            dest.writeString(mAllActionText);
            dest.writeByte((byte) (mShouldRefresh ? 1 : 0));
            dest.writeString(mAllActionKey);
            dest.writeInt(mID);
            dest.writeString(mName);
            dest.writeString(mKey);
        }
    }

    /**
     * Server-tunable values that are kept as strings. The constructor seeds three of them from the
     * current global settings, and the matching setters push received values back into those
     * settings. If a key is absent, the field keeps the seeded value and the global setting is
     * left unchanged.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Dynamic {
        /**
         * The annotations can name constants declared further down because those are compile-time
         * constants. Each dotted name is a single literal JSON key, not a path into nested
         * objects.
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_GEOFENCE_DWELL_TIME_IN_SEC)
        private String mGeofenceDwellTimeInSec;

        @JsonProperty(RESPONSE_PROPERTY_NAME_GEOFENCE_NOTIFICATION_COOLDOWN_IN_MIN)
        private String mGeofenceNotificationCooldownInMin;

        @JsonProperty(RESPONSE_PROPERTY_NAME_REQUEST_TIMEOUT)
        private String mRequestTimeoutInSec;

        /**
         * Unlike the timeout and geofence fields, the two ads flags and the offline-support flag
         * are stored as raw strings. They are never parsed and cause no side effects.
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_ADS_SHELF_IS_ENABLED)
        private String mAdsShelfIsEnabled;

        @JsonProperty(RESPONSE_PROPERTY_NAME_ADS_PRODUCT_PAGE_IS_ENABLED)
        private String mAdsProductPageIsEnabled;

        @JsonProperty(RESPONSE_PROPERTY_NAME_OFFLINE_SUPPORT_IS_ENABLED)
        private String mOfflineSupportIsEnabled;

        private static final String RESPONSE_PROPERTY_NAME_GEOFENCE_DWELL_TIME_IN_SEC = "GeoFence.DwellTimeInSec";
        private static final String RESPONSE_PROPERTY_NAME_GEOFENCE_NOTIFICATION_COOLDOWN_IN_MIN = "GeoFence.Notification.CooldownInMin";
        private static final String RESPONSE_PROPERTY_NAME_REQUEST_TIMEOUT = "Request.Timeout";
        private static final String RESPONSE_PROPERTY_NAME_ADS_PRODUCT_PAGE_IS_ENABLED = "Ads.ProductPage.IsEnabled";
        private static final String RESPONSE_PROPERTY_NAME_ADS_SHELF_IS_ENABLED = "Ads.Shelf.IsEnabled";
        private static final String RESPONSE_PROPERTY_NAME_OFFLINE_SUPPORT_IS_ENABLED = "OfflineSupport.IsEnabled";

        /**
         * Jackson calls this before any setter. Seeding from the live globals means that
         * serializing an instance built from a response without these keys reports the values
         * actually in effect.
         */
        public Dynamic() {
            // The stored millisecond timeout is turned into whole seconds, with the fraction
            // dropped. For example, 30000 ms becomes "30" and 1500 ms becomes "1".
            mRequestTimeoutInSec = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(MslConstants.REST.NETWORK_REQUEST_TIMEOUT_IN_MSEC));
            mGeofenceDwellTimeInSec = String.valueOf(GeofenceUtils.getLoiteringThreshold());
            mGeofenceNotificationCooldownInMin = String.valueOf(GeofenceUtils.getNotificationCooldown());
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_REQUEST_TIMEOUT)
        public void setRequestTimeout(String requestTimeoutInSec) {
            // The field is assigned before parsing. If the string is not an integer, it is stored
            // anyway, then Integer.parseInt throws NumberFormatException and the global timeout is
            // left unchanged.
            mRequestTimeoutInSec = requestTimeoutInSec;
            // Seconds are converted to milliseconds and narrowed to int. For example, "20" sets
            // the global timeout to 20000 ms. Inputs above 2147483 seconds exceed the int range,
            // and the cast keeps only the low 32 bits.
            MslConstants.REST.NETWORK_REQUEST_TIMEOUT_IN_MSEC = (int) TimeUnit.SECONDS.toMillis(Integer.parseInt(requestTimeoutInSec));
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_REQUEST_TIMEOUT)
        public String getRequestTimeoutInSec() {
            return mRequestTimeoutInSec;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_GEOFENCE_DWELL_TIME_IN_SEC)
        public String getGeofenceDwellTimeInSec() {
            return mGeofenceDwellTimeInSec;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_GEOFENCE_DWELL_TIME_IN_SEC)
        public void setGeofenceDwellTimeInSec(String dwellTimeInSec) {
            // As in setRequestTimeout, the raw string is stored first and then parsed. Non-numeric
            // or null input throws NumberFormatException before GeofenceUtils is called.
            mGeofenceDwellTimeInSec = dwellTimeInSec;
            // The value is passed with TimeUnit.SECONDS, so "60" sets a 60-second dwell threshold
            // through GeofenceUtils.
            GeofenceUtils.setLoiteringThreshold(Integer.parseInt(dwellTimeInSec), TimeUnit.SECONDS);
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_GEOFENCE_NOTIFICATION_COOLDOWN_IN_MIN)
        public String getGeofenceNotificationCooldownInMin() {
            return mGeofenceNotificationCooldownInMin;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_GEOFENCE_NOTIFICATION_COOLDOWN_IN_MIN)
        public void setGeofenceNotificationCooldownInMin(String notificationCooldownInMin) {
            mGeofenceNotificationCooldownInMin = notificationCooldownInMin;
            // Unlike the dwell time, this value is passed as minutes. "15" sets a 15-minute
            // cooldown, and a non-integer string throws before the cooldown changes.
            GeofenceUtils.setNotificationCooldown(Integer.parseInt(notificationCooldownInMin), TimeUnit.MINUTES);
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ADS_SHELF_IS_ENABLED)
        public String getAdsShelfIsEnabled() {
            return mAdsShelfIsEnabled;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ADS_SHELF_IS_ENABLED)
        public void setAdsShelfIsEnabled(String adsShelfIsEnabled) {
            // Stored as given: a JSON null or a missing key leaves this null, and no value is
            // checked or converted.
            mAdsShelfIsEnabled = adsShelfIsEnabled;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ADS_PRODUCT_PAGE_IS_ENABLED)
        public String getAdsProductPageIsEnabled() {
            return mAdsProductPageIsEnabled;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ADS_PRODUCT_PAGE_IS_ENABLED)
        public void setAdsProductPageIsEnabled(String adsProductPageIsEnabled) {
            mAdsProductPageIsEnabled = adsProductPageIsEnabled;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_OFFLINE_SUPPORT_IS_ENABLED)
        public String getOfflineSupportIsEnabled(){
            return  mOfflineSupportIsEnabled;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_OFFLINE_SUPPORT_IS_ENABLED)
        public void setOfflineSupportIsEnabled(String offlineSupportIsEnabled){
            // Same as the ads flags: the value is stored verbatim and nothing else is affected.
            this.mOfflineSupportIsEnabled = offlineSupportIsEnabled;
        }
    }

    /**
     * Holds one string key read from "TopDeals"; it is null when the key is missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TopDeals {
        @JsonProperty(RESPONSE_PROPERTY_NAME_KEY)
        private String mKey;

        private static final String RESPONSE_PROPERTY_NAME_KEY = "Key";

        @JsonProperty(RESPONSE_PROPERTY_NAME_KEY)
        public String getKey() {
            return mKey;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_KEY)
        public void setKey(String key) {
            mKey = key;
        }
    }

    /**
     * List limits plus the nested footer configuration. The ints default to 0 when absent, and
     * mFooterConfig stays null unless the payload contains a "FooterConfig" object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ListSettings {

        @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_ITEMS)
        private int mMaxItems;
        @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_ITEM_QUANTITY)
        private int mMaxItemQuantity;
        /**
         * The literal key equals RESPONSE_PROPERTY_NAME_FOOTER_CONFIG, so the field and its
         * accessors still merge into one property. Changing only one of the two would split them
         * into two separate bindings.
         */
        @JsonProperty("FooterConfig")
        private FooterConfig mFooterConfig;

        private static final String RESPONSE_PROPERTY_NAME_MAX_ITEMS = "MaxItems";
        private static final String RESPONSE_PROPERTY_NAME_MAX_ITEM_QUANTITY = "MaxItemQuantity";
        private static final String RESPONSE_PROPERTY_NAME_FOOTER_CONFIG = "FooterConfig";

        @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_ITEMS)
        public int getMaxItems()
        {
            return mMaxItems;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_ITEMS)
        public void setMaxItems(int maxItems)
        {
            this.mMaxItems = maxItems;
        }

        /**
         * Same binding pattern as getMaxItems, written in single-line form.
         */
        @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_ITEM_QUANTITY)
        public int getMaxItemQuantity() { return mMaxItemQuantity; }

        @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_ITEM_QUANTITY)
        public void setMaxItemQuantity(int maxItemQuantity) {this.mMaxItemQuantity = maxItemQuantity; }


        @JsonProperty(RESPONSE_PROPERTY_NAME_FOOTER_CONFIG)
        public FooterConfig getFooterConfig()
        {
            return mFooterConfig;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_FOOTER_CONFIG)
        public void setFooterConfig(FooterConfig footerConfig)
        {
            this.mFooterConfig = footerConfig;
        }

        /**
         * Timing values in seconds plus three optional sub-configurations. Each sub-configuration
         * stays null when its key is missing, so callers must check before reading it.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class FooterConfig{
            @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_BUFFER_IN_SEC)
            private int mMinBufferInSec;

            @JsonProperty(RESPONSE_PROPERTY_NAME_DURATION_IN_SEC)
            private int mDurationInSec;

            @JsonProperty(RESPONSE_PROPERTY_NAME_SWAP_AND_SAVE_CONFIG)
            private SwapAndSaveConfig mSwapAndSaveConfig;

            @JsonProperty(RESPONSE_PROPERTY_NAME_SWITCH_STORE_AND_SAVE_CONFIG)
            private SwitchStoreAndSaveConfig mSwitchStoreAndSaveConfig;

            @JsonProperty(RESPONSE_PROPERTY_NAME_SAVE_UP_TO_CONFIG)
            private SaveUpToConfig mSaveUpToConfig;

            private static final String RESPONSE_PROPERTY_NAME_MIN_BUFFER_IN_SEC = "MinBufferInSec";
            private static final String RESPONSE_PROPERTY_NAME_DURATION_IN_SEC = "DurationInSec";
            private static final String RESPONSE_PROPERTY_NAME_SWAP_AND_SAVE_CONFIG = "SwapAndSaveConfig";
            private static final String RESPONSE_PROPERTY_NAME_SWITCH_STORE_AND_SAVE_CONFIG = "SwitchStoreAndSaveConfig";
            private static final String RESPONSE_PROPERTY_NAME_SAVE_UP_TO_CONFIG = "SaveUpToConfig";

            @JsonProperty(RESPONSE_PROPERTY_NAME_DURATION_IN_SEC)
            public int getDurationInSec() {
                return mDurationInSec;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_DURATION_IN_SEC)
            public void setDurationInSec(int durationInSec) {
                this.mDurationInSec = durationInSec;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_BUFFER_IN_SEC)
            public int getMinBufferInSec() {
                return mMinBufferInSec;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_BUFFER_IN_SEC)
            public void setMinBufferInSec(int minBufferInSec) {
                this.mMinBufferInSec = minBufferInSec;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SWAP_AND_SAVE_CONFIG)
            public SwapAndSaveConfig getSwapAndSaveConfig() {
                return mSwapAndSaveConfig;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SWAP_AND_SAVE_CONFIG)
            public void setSwapAndSaveConfig(SwapAndSaveConfig swapAndSaveConfig) {
                this.mSwapAndSaveConfig = swapAndSaveConfig;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SWITCH_STORE_AND_SAVE_CONFIG)
            public SwitchStoreAndSaveConfig getSwitchStoreAndSaveConfig() {
                return mSwitchStoreAndSaveConfig;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SWITCH_STORE_AND_SAVE_CONFIG)
            public void setSwitchStoreAndSaveConfig(SwitchStoreAndSaveConfig switchStoreAndSaveConfig) {
                this.mSwitchStoreAndSaveConfig = switchStoreAndSaveConfig;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SAVE_UP_TO_CONFIG)
            public SaveUpToConfig getSaveUpToConfig() {
                return mSaveUpToConfig;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_SAVE_UP_TO_CONFIG)
            public void setSaveUpToConfig(SaveUpToConfig saveUpToConfig) {
                this.mSaveUpToConfig = saveUpToConfig;
            }

            /**
             * Four integer thresholds for swap-and-save suggestions. Each is 0 when its key is
             * absent, and all four are plain stored values.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class SwapAndSaveConfig{
                @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_IN_SESSION)
                private int mMaxInSession;

                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_SUGGESTIONS_COUNT)
                private int mMinSuggestionsCount;

                @JsonProperty(RESPONSE_PROPERTY_NAME_SUGGESTIONS_COUNT_INTERVAL)
                private int mSuggestionsCountInterval;

                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_SAVING_POTENTIAL)
                private int mMinSavingPotential;

                /**
                 * These key constants are private to this class. SwitchStoreAndSaveConfig declares
                 * its own, and the shared spellings such as "MaxInSession" are duplicated between
                 * classes rather than shared.
                 */
                private static final String RESPONSE_PROPERTY_NAME_MAX_IN_SESSION = "MaxInSession";
                private static final String RESPONSE_PROPERTY_NAME_MIN_SUGGESTIONS_COUNT = "MinSuggestionsCount";
                private static final String RESPONSE_PROPERTY_NAME_SUGGESTIONS_COUNT_INTERVAL = "SuggestionsCountInterval";
                private static final String RESPONSE_PROPERTY_NAME_MIN_SAVING_POTENTIAL = "MinSavingPotential";

                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_SUGGESTIONS_COUNT)
                public int getMinSuggestionsCount() {
                    return mMinSuggestionsCount;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_SUGGESTIONS_COUNT)
                public void setMinSuggestionsCount(int minSuggestionsCount) {
                    this.mMinSuggestionsCount = minSuggestionsCount;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_SUGGESTIONS_COUNT_INTERVAL)
                public int getSuggestionsCountInterval() {
                    return mSuggestionsCountInterval;
                }


                @JsonProperty(RESPONSE_PROPERTY_NAME_SUGGESTIONS_COUNT_INTERVAL)
                public void setSuggestionsCountInterval(int suggestionsCountInterval) {
                    this.mSuggestionsCountInterval = suggestionsCountInterval;
                }


                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_SAVING_POTENTIAL)
                public int getMinSavingPotential() {
                    return mMinSavingPotential;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_SAVING_POTENTIAL)
                public void setMinSavingPotential(int minSavingPotential) {
                    this.mMinSavingPotential = minSavingPotential;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_IN_SESSION)
                public int getMaxInSession() {
                    return mMaxInSession;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_IN_SESSION)
                public void setMaxInSession(int maxInSession) {
                    this.mMaxInSession = maxInSession;
                }
            }

            /**
             * Integer thresholds for switch-store-and-save. Each defaults to 0 when its key is
             * missing from the payload.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class SwitchStoreAndSaveConfig{
                @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_IN_SESSION)
                private int mMaxInSession;

                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_ITEMS_IN_LIST)
                private int mMinItemsInList;

                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_SAVING_POTENTIAL)
                private int mMinSavingPotential;

                @JsonProperty(RESPONSE_PROPERTY_NAME_SAVING_POTENTIAL_INTERVAL)
                private int mSavingPotentialInterval;

                private static final String RESPONSE_PROPERTY_NAME_MAX_IN_SESSION = "MaxInSession";
                private static final String RESPONSE_PROPERTY_NAME_MIN_ITEMS_IN_LIST = "MinItemsInList";
                private static final String RESPONSE_PROPERTY_NAME_MIN_SAVING_POTENTIAL = "MinSavingPotential";
                /**
                 * The JSON key read is exactly this constant's string, including its leading
                 * lowercase m. A payload that spells the key differently leaves the field at 0,
                 * and ignoreUnknown hides the mismatch.
                 */
                private static final String RESPONSE_PROPERTY_NAME_SAVING_POTENTIAL_INTERVAL = "mSavingPotentialInterval";


                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_ITEMS_IN_LIST)
                public int getMinItemsInList() {
                    return mMinItemsInList;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_ITEMS_IN_LIST)
                public void setMinItemsInList(int minItemsInList) {
                    this.mMinItemsInList = minItemsInList;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_SAVING_POTENTIAL)
                public int getMinSavingPotential() {
                    return mMinSavingPotential;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_MIN_SAVING_POTENTIAL)
                public void setMinSavingPotential(int minSavingPotential) {
                    this.mMinSavingPotential = minSavingPotential;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_SAVING_POTENTIAL_INTERVAL)
                public int getSavingPotentialInterval() {
                    return mSavingPotentialInterval;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_SAVING_POTENTIAL_INTERVAL)
                public void setSavingPotentialInterval(int savingPotentialInterval) {
                    this.mSavingPotentialInterval = savingPotentialInterval;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_IN_SESSION)
                public int getMaxInSession() {
                    return mMaxInSession;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_IN_SESSION)
                public void setMaxInSession(int maxInSession) {
                    this.mMaxInSession = maxInSession;
                }
            }

            /**
             * Has a single "MaxInSession" value, which defaults to 0 when absent.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class SaveUpToConfig{
                @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_IN_SESSION)
                private int mMaxInSession;

                private static final String RESPONSE_PROPERTY_NAME_MAX_IN_SESSION = "MaxInSession";

                @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_IN_SESSION)
                public int getMaxInSession() {
                    return mMaxInSession;
                }

                @JsonProperty(RESPONSE_PROPERTY_NAME_MAX_IN_SESSION)
                public void setMaxInSession(int maxInSession) {
                    this.mMaxInSession = maxInSession;
                }
            }
        }

    }

    /**
     * Feed sampling interval in minutes and items per shelf. Both are primitives, so they read as
     * 0 when missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FeedSettings {

        @JsonProperty(RESPONSE_PROPERTY_NAME_SAMPLE_TIME_INTERVAL_IN_MIN)
        private int mSampleTimeIntervalInMin;
        @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_PER_SHELF)
        private int mItemsPerShelf;

        private static final String RESPONSE_PROPERTY_NAME_SAMPLE_TIME_INTERVAL_IN_MIN = "SampleTimeIntervalInMin";
        private static final String RESPONSE_PROPERTY_NAME_ITEMS_PER_SHELF = "ItemsPerShelf";

        @JsonProperty(RESPONSE_PROPERTY_NAME_SAMPLE_TIME_INTERVAL_IN_MIN)
        public int getSampleTimeIntervalInMin()
        {
            return mSampleTimeIntervalInMin;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_SAMPLE_TIME_INTERVAL_IN_MIN)
        public void setSampleTimeIntervalInMin(int sampleTimeIntervalInMin)
        {
            this.mSampleTimeIntervalInMin = sampleTimeIntervalInMin;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_PER_SHELF)
        public int getItemsPerShelf()
        {
            return mItemsPerShelf;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ITEMS_PER_SHELF)
        public void setItemsPerShelf(int itemsPerShelf)
        {
            this.mItemsPerShelf = itemsPerShelf;
        }
    }

    /**
     * Has one tracking flag that defaults to false. The setter's irregular name still binds
     * because the explicit key, not the method name, picks the property.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GeoSettings {

        @JsonProperty(RESPONSE_PROPERTY_NAME_IS_TRACKING_ENABLED)
        private boolean mIsTrackingEnabled;

        private static final String RESPONSE_PROPERTY_NAME_IS_TRACKING_ENABLED = "IsTrackingEnabled";

        @JsonProperty(RESPONSE_PROPERTY_NAME_IS_TRACKING_ENABLED)
        public boolean isTrackingEnabled()
        {
            return mIsTrackingEnabled;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_IS_TRACKING_ENABLED)
        public void setisTrackingEnabled(boolean IsEnabled)
        {
            this.mIsTrackingEnabled = IsEnabled;
        }
    }

    /**
     * An enable flag and a shelf key. The getter isIsEnabled and the setter setIsEnabled derive
     * different names, but they merge through the shared "IsEnabled" key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WidgetSettings {

        @JsonProperty(RESPONSE_PROPERTY_NAME_IS_ENABLED)
        private boolean mIsEnabled;
        @JsonProperty(RESPONSE_PROPERTY_NAME_SHELF_KEY)
        private String mShelfKey;

        private static final String RESPONSE_PROPERTY_NAME_IS_ENABLED = "IsEnabled";
        private static final String RESPONSE_PROPERTY_NAME_SHELF_KEY = "ShelfKey";

        @JsonProperty(RESPONSE_PROPERTY_NAME_IS_ENABLED)
        public boolean isIsEnabled()
        {
            return mIsEnabled;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_IS_ENABLED)
        public void setIsEnabled(boolean IsEnabled)
        {
            this.mIsEnabled = IsEnabled;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_SHELF_KEY)
        public String getShelfKey()
        {
            return mShelfKey;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_SHELF_KEY)
        public void setShelfKey(String shelfKey)
        {
            this.mShelfKey = shelfKey;
        }
    }

    /**
     * Uses the same ID, Name and Key JSON keys as Carousel but is not Parcelable, so it can only
     * be built by Jackson or by setters.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ShopByCategorySettingsItem {

        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        private int mID;
        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        private String mName;
        @JsonProperty(RESPONSE_PROPERTY_NAME_KEY)
        private String mKey;

        private static final String RESPONSE_PROPERTY_NAME_ID = "ID";
        private static final String RESPONSE_PROPERTY_NAME_NAME = "Name";
        private static final String RESPONSE_PROPERTY_NAME_KEY = "Key";


        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        public int getID() {
            return mID;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ID)
        public void setID(int ID) {
            this.mID = ID;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        public String getName() {
            return mName;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_NAME)
        public void setName(String name) {
            this.mName = name;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_KEY)
        public String getKey()
        {
            return mKey;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_KEY)
        public void setKey(String key)
        {
            this.mKey = key;
        }

    }

    /**
     * Three image slots that share one item type. The "Shelf" key here is resolved only inside
     * this class and does not clash with the outer "Shelf" key.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ImageSettings {

        @JsonProperty(RESPONSE_PROPERTY_NAME_ZOOM)
        private ImageSettingsItem mZoom;

        @JsonProperty(RESPONSE_PROPERTY_NAME_PRODUCT_PAGE)
        private ImageSettingsItem mProductPage;

        @JsonProperty(RESPONSE_PROPERTY_NAME_SHELF)
        private ImageSettingsItem mShelf;

        private static final String RESPONSE_PROPERTY_NAME_ZOOM = "Zoom";
        private static final String RESPONSE_PROPERTY_NAME_PRODUCT_PAGE = "ProductPage";
        private static final String RESPONSE_PROPERTY_NAME_SHELF = "Shelf";

        @JsonProperty(RESPONSE_PROPERTY_NAME_ZOOM)
        public ImageSettingsItem getZoom()
        {
            return mZoom;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_ZOOM)
        public void setZoom(ImageSettingsItem zoom)
        {
            this.mZoom = zoom;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_PRODUCT_PAGE)
        public ImageSettingsItem getProductPage()
        {
            return mProductPage;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_PRODUCT_PAGE)
        public void setProductPage(ImageSettingsItem productPage)
        {
            this.mProductPage = productPage;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_SHELF)
        public ImageSettingsItem getShelf()
        {
            return mShelf;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_SHELF)
        public void setShelf(ImageSettingsItem shelf)
        {
            this.mShelf = shelf;
        }

        /**
         * A pair of strings for the available and unavailable states. Each is null when its key is
         * missing, and neither is checked for format.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ImageSettingsItem
        {
            @JsonProperty(RESPONSE_PROPERTY_NAME_AVAILABLE)
            private String mAvailable;

            @JsonProperty(RESPONSE_PROPERTY_NAME_UNAVAILABLE)
            private String mUnavailable;

            private static final String RESPONSE_PROPERTY_NAME_AVAILABLE = "Available";
            private static final String RESPONSE_PROPERTY_NAME_UNAVAILABLE = "Unavailable";

            @JsonProperty(RESPONSE_PROPERTY_NAME_UNAVAILABLE)
            public String getUnavailable()
            {
                return mUnavailable;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_UNAVAILABLE)
            public void setUnavailable(String unavailable)
            {
                this.mUnavailable = unavailable;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_AVAILABLE)
            public String getAvailable()
            {
                return mAvailable;
            }

            @JsonProperty(RESPONSE_PROPERTY_NAME_AVAILABLE)
            public void setAvailable(String available)
            {
                this.mAvailable = available;
            }
        }

    }

    /**
     * Paging size plus a list of special shelves. The page size is 0 and the list is null when
     * their keys are absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ShelfSettings
    {

        @JsonProperty(RESPONSE_PROPERTY_NAME_PAGE_SIZE)
        private int mPageSize;

        @JsonProperty(RESPONSE_PROPERTY_NAME_SPECIAL_SHELVES)
        private List<SpecialShelf> mSpecialShelves;

        private static final String RESPONSE_PROPERTY_NAME_PAGE_SIZE = "PageSize";
        private static final String RESPONSE_PROPERTY_NAME_SPECIAL_SHELVES = "SpecialShelves";

        @JsonProperty(RESPONSE_PROPERTY_NAME_PAGE_SIZE)
        public int getPageSize()
        {
            return mPageSize;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_PAGE_SIZE)
        public void setPageSize(int pageSize)
        {
            this.mPageSize = pageSize;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_SPECIAL_SHELVES)
        public List<SpecialShelf> getSpecialShelves()
        {
            // Returns the stored list reference, so changes made by the caller are visible through
            // this object.
            return mSpecialShelves;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_SPECIAL_SHELVES)
        public void setSpecialShelves(List<SpecialShelf> specialShelves)
        {
            this.mSpecialShelves = specialShelves;
        }
    }
}

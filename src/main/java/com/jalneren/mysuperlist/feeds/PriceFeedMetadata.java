package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * The metadata object in the price feed, with price, offer and price-per-unit details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceFeedMetadata extends FeedMetadata {

    // JSON field names.
    private static final String PROPERTY_NAME_PRICE_ENTITY = "PriceEntity";
    /**
     * Jackson reads this name as one literal key, not as a path. So "PriceEntity.OfferInfoEntity"
     * is expected as its own key next to "PriceEntity" in the metadata object, not nested inside
     * it.
     */
    private static final String PROPERTY_NAME_OFFER_INFO_ENTITY = "PriceEntity.OfferInfoEntity";
    /**
     * Same literal dotted key as above, here for the price-per-unit entity.
     */
    private static final String PROPERTY_NAME_PPU_INFO_ENTITY = "PriceEntity.PPUInfoEntity";

    /** Price feed metadata price details */
    @JsonProperty(PROPERTY_NAME_PRICE_ENTITY)
    private PriceEntity mPriceEntity;

    /** Price feed metadata offer info details */
    @JsonProperty(PROPERTY_NAME_OFFER_INFO_ENTITY)
    private OfferInfoEntity mOfferInfoEntity;

    /** Price feed metadata price-per-unit info details */
    @JsonProperty(PROPERTY_NAME_PPU_INFO_ENTITY)
    private PPUInfoEntity mPPUInfoEntity;

    /**
     * Get PriceEntity field.
     * @return PriceEntity values .
     */
    @JsonProperty(PROPERTY_NAME_PRICE_ENTITY)
    public PriceEntity getPriceEntity() {
        // Null when the feed has no "PriceEntity" key.
        return mPriceEntity;
    }

    /**
     * Set PriceEntity field.
     * @param priceEntity Price details for product in feed.
     */
    @JsonProperty(PROPERTY_NAME_PRICE_ENTITY)
    public void setPriceEntity(PriceEntity priceEntity) {
        // Jackson calls this while reading the feed. A null entity is stored as given and later
        // skipped by createMetadataMap.
        mPriceEntity = priceEntity;
    }

    /**
     * Get OfferInfoEntity field.
     * @return OfferInfoEntity value.
     */
    @JsonProperty(PROPERTY_NAME_OFFER_INFO_ENTITY)
    public OfferInfoEntity getOfferInfoEntity() {
        return mOfferInfoEntity;
    }

    /**
     * Set OfferInfoEntity field.
     * @param offerInfoEntity Price offer details for product in feed.
     */
    @JsonProperty(PROPERTY_NAME_OFFER_INFO_ENTITY)
    public void setOfferInfoEntity(OfferInfoEntity offerInfoEntity) {
        mOfferInfoEntity = offerInfoEntity;
    }

    /**
     * Get PPUInfoEntity field.
     * @return PPUInfoEntity values.
     */
    @JsonProperty(PROPERTY_NAME_PPU_INFO_ENTITY)
    public PPUInfoEntity getPPUInfoEntity() {
        return mPPUInfoEntity;
    }

    /**
     * Set PPUInfoEntity field.
     * @param PPUInfoEntity Price-per-unit details for product in feed.
     */
    @JsonProperty(PROPERTY_NAME_PPU_INFO_ENTITY)
    public void setPPUInfoEntity(PPUInfoEntity PPUInfoEntity) {
        mPPUInfoEntity = PPUInfoEntity;
    }

    /**
     * Flattens the three entities into one map keyed by their JSON field names. An entity that is
     * null adds no keys, so the map is empty when none is present. A present entity adds all its
     * keys, with a null value for any field the feed left out, since HashMap accepts null values.
     */
    @Override
    protected Map<String, String> createMetadataMap() {

        // A new map on each call, so a caller's changes never reach this object. HashMap keeps no
        // entry order.
        Map<String, String> metadataMap = new HashMap<String, String>();

        PriceEntity priceEntity = getPriceEntity();
        if (priceEntity != null) {
            // The key names of the three entities are all distinct, so no put replaces another. A
            // key added later with a name already used would silently overwrite the earlier value.
            metadataMap.put(PriceEntity.PROPERTY_NAME_PRICE_SM_STORE_ID, priceEntity.getPriceSMStoreID());
            metadataMap.put(PriceEntity.PROPERTY_NAME_PRICE_VALUE, priceEntity.getPriceValue());
            // The constant and this getter share the exact "PriceInvetoryMode" spelling of the
            // JSON key, and the map key uses that same spelling.
            metadataMap.put(PriceEntity.PROPERTY_NAME_PRICE_INVENTORY_MODE, priceEntity.getPriceInvetoryMode());
            metadataMap.put(PriceEntity.PROPERTY_NAME_PRICE_OFFER_INFO, priceEntity.getPriceOfferInfo());
            metadataMap.put(PriceEntity.PROPERTY_NAME_PRICE_PPU_INFO, priceEntity.getPricePPUInfo());
            metadataMap.put(PriceEntity.PROPERTY_NAME_PRICE_SAVVY_PRICE_DELTA_PERCENT, priceEntity.getPriceSavvyPriceDeltaPercent());
        }

        OfferInfoEntity offerInfoEntity = getOfferInfoEntity();
        if (offerInfoEntity != null) {
            metadataMap.put(OfferInfoEntity.PROPERTY_NAME_OFFER_TYPE, offerInfoEntity.getOfferType());
            metadataMap.put(OfferInfoEntity.PROPERTY_NAME_OFFER_EXPIRATION, offerInfoEntity.getOfferExpiration());
            metadataMap.put(OfferInfoEntity.PROPERTY_NAME_OFFER_BUNDLE_ID, offerInfoEntity.getOfferBundleID());
            metadataMap.put(OfferInfoEntity.PROPERTY_NAME_OFFER_OLD_PRICE, offerInfoEntity.getOfferOldPrice());
            metadataMap.put(OfferInfoEntity.PROPERTY_NAME_OFFER_TEXT, offerInfoEntity.getOfferText());
        }

        // Checked on its own, so price-per-unit keys can be present even when the price or offer
        // entity is null.
        PPUInfoEntity pPUInfoEntity = getPPUInfoEntity();
        if (pPUInfoEntity != null) {
            metadataMap.put(PPUInfoEntity.PROPERTY_NAME_PPU_UNIT, pPUInfoEntity.getPPUUnit());
            metadataMap.put(PPUInfoEntity.PROPERTY_NAME_PPU_BEFORE_OFFER, pPUInfoEntity.getPPUBeforeOffer());
            metadataMap.put(PPUInfoEntity.PROPERTY_NAME_PPU_AFTER_OFFER, pPUInfoEntity.getPPUAfterOffer());
        }

        return metadataMap;
    }

    /**
     * Price serialized feed metadata json data object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PriceEntity {

        // JSON field names.
        protected static final String PROPERTY_NAME_PRICE_SM_STORE_ID = "PriceSMStoreID";
        /**
         * Each name here is both the key Jackson binds and the key createMetadataMap writes, so
         * changing one constant changes both.
         */
        protected static final String PROPERTY_NAME_PRICE_VALUE = "PriceValue";
        protected static final String PROPERTY_NAME_PRICE_INVENTORY_MODE = "PriceInvetoryMode";
        protected static final String PROPERTY_NAME_PRICE_OFFER_INFO = "PriceOfferInfo";
        protected static final String PROPERTY_NAME_PRICE_PPU_INFO = "PricePPUInfo";
        protected static final String PROPERTY_NAME_PRICE_SAVVY_PRICE_DELTA_PERCENT = "PriceSavvyPriceDeltaPercent";

        /**
         * Field, getter and setter all carry the same constant, so Jackson merges them into one
         * property. A rename must go through the constant, not through a single annotation.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_SM_STORE_ID)
        private String mPriceSMStoreID;

        @JsonProperty(PROPERTY_NAME_PRICE_VALUE)
        private String mPriceValue;

        /**
         * All values are kept as strings, so createMetadataMap copies them into its string map
         * without conversion. Jackson coerces JSON numbers and booleans to their text here.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_INVENTORY_MODE)
        private String mPriceInvetoryMode;

        @JsonProperty(PROPERTY_NAME_PRICE_OFFER_INFO)
        private String mPriceOfferInfo;

        @JsonProperty(PROPERTY_NAME_PRICE_PPU_INFO)
        private String mPricePPUInfo;

        @JsonProperty(PROPERTY_NAME_PRICE_SAVVY_PRICE_DELTA_PERCENT)
        private String mPriceSavvyPriceDeltaPercent;

        /**
         * Get PriceSMStoreID field.
         * @return ID of the store for this price.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_SM_STORE_ID)
        public String getPriceSMStoreID() {
            return mPriceSMStoreID;
        }

        /**
         * Set PriceSMStoreID field.
         * @param priceSMStoreID ID of the store for this price.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_SM_STORE_ID)
        public void setPriceSMStoreID(String priceSMStoreID) {
            mPriceSMStoreID = priceSMStoreID;
        }

        /**
         * Get PriceValue field.
         * @return Price value.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_VALUE)
        public String getPriceValue() {
            return mPriceValue;
        }

        /**
         * Set PriceValue field.
         * @param priceValue Price value.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_VALUE)
        public void setPriceValue(String priceValue) {
            this.mPriceValue = priceValue;
        }

        /**
         * Get PriceInvetoryMode field.
         * @return Price inventory mode.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_INVENTORY_MODE)
        public String getPriceInvetoryMode() {
            return mPriceInvetoryMode;
        }

        /**
         * Set PriceInvetoryMode field.
         * @param priceInvetoryMode Price inventory mode.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_INVENTORY_MODE)
        public void setPriceInvetoryMode(String priceInvetoryMode) {
            this.mPriceInvetoryMode = priceInvetoryMode;
        }

        /**
         * Get PriceOfferInfo field.
         * @return Price offer info.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_OFFER_INFO)
        public String getPriceOfferInfo() {
            return mPriceOfferInfo;
        }

        /**
         * Set PriceOfferInfo field.
         * @param priceOfferInfo Price offer info.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_OFFER_INFO)
        public void setPriceOfferInfo(String priceOfferInfo) {
            mPriceOfferInfo = priceOfferInfo;
        }

        /**
         * Get PricePPUInfo field.
         * @return Price price-per-unit info.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_PPU_INFO)
        public String getPricePPUInfo() {
            return mPricePPUInfo;
        }

        /**
         * Set PricePPUInfo field.
         * @param pricePPUInfo Price price-per-unit info.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_PPU_INFO)
        public void setPricePPUInfo(String pricePPUInfo) {
            this.mPricePPUInfo = pricePPUInfo;
        }

        /**
         * Get PriceSavvyPriceDeltaPercent field.
         * @return Price savvy price delta percent.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_SAVVY_PRICE_DELTA_PERCENT)
        public String getPriceSavvyPriceDeltaPercent() {
            return mPriceSavvyPriceDeltaPercent;
        }

        /**
         * Set PriceSavvyPriceDeltaPercent field.
         * @param priceSavvyPriceDeltaPercent Price savvy price delta percent.
         */
        @JsonProperty(PROPERTY_NAME_PRICE_SAVVY_PRICE_DELTA_PERCENT)
        public void setPriceSavvyPriceDeltaPercent(String priceSavvyPriceDeltaPercent) {
            this.mPriceSavvyPriceDeltaPercent = priceSavvyPriceDeltaPercent;
        }
    }

    /**
     * Price offer serialized feed metadata json data object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OfferInfoEntity {

        // JSON field names.
        protected static final String PROPERTY_NAME_OFFER_TYPE = "OfferType";
        /**
         * Each name here is both the bound JSON key and the map key written by createMetadataMap.
         */
        protected static final String PROPERTY_NAME_OFFER_EXPIRATION = "OfferExpiration";
        protected static final String PROPERTY_NAME_OFFER_BUNDLE_ID = "OfferBundleID";
        protected static final String PROPERTY_NAME_OFFER_OLD_PRICE = "OfferOldPrice";
        protected static final String PROPERTY_NAME_OFFER_TEXT = "OfferText";

        @JsonProperty(PROPERTY_NAME_OFFER_TYPE)
        private String mOfferType;

        /**
         * Kept as the raw feed string; nothing here parses it as a date.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_EXPIRATION)
        private String mOfferExpiration;

        @JsonProperty(PROPERTY_NAME_OFFER_BUNDLE_ID)
        private String mOfferBundleID;

        /**
         * Kept as text; no numeric check or conversion is done here.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_OLD_PRICE)
        private String mOfferOldPrice;

        @JsonProperty(PROPERTY_NAME_OFFER_TEXT)
        private String mOfferText;

        /**
         * Get OfferType field.
         * @return Offer type.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_TYPE)
        public String getOfferType() {
            return mOfferType;
        }

        /**
         * Set OfferType field.
         * @param offerType Offer type.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_TYPE)
        public void setOfferType(String offerType) {
            this.mOfferType = offerType;
        }

        /**
         * Get OfferExpiration field.
         * @return Offer expiration.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_EXPIRATION)
        public String getOfferExpiration() {
            return mOfferExpiration;
        }

        /**
         * Set OfferExpiration field.
         * @param offerExpiration Offer expiration.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_EXPIRATION)
        public void setOfferExpiration(String offerExpiration) {
            this.mOfferExpiration = offerExpiration;
        }

        /**
         * Get OfferBundleID field.
         * @return Offer bundle id.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_BUNDLE_ID)
        public String getOfferBundleID() {
            return mOfferBundleID;
        }

        /**
         * Set OfferBundleID field.
         * @param offerBundleID Offer bundle id.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_BUNDLE_ID)
        public void setOfferBundleID(String offerBundleID) {
            this.mOfferBundleID = offerBundleID;
        }

        /**
         * Get OfferOldPrice field.
         * @return Offer old price.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_OLD_PRICE)
        public String getOfferOldPrice() {
            return mOfferOldPrice;
        }

        /**
         * Set OfferOldPrice field.
         * @param offerOldPrice Offer old price.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_OLD_PRICE)
        public void setOfferOldPrice(String offerOldPrice) {
            this.mOfferOldPrice = offerOldPrice;
        }

        /**
         * Get OfferText field.
         * @return Offer text.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_TEXT)
        public String getOfferText() {
            return mOfferText;
        }

        /**
         * Set OfferText field.
         * @param offerText Offer text.
         */
        @JsonProperty(PROPERTY_NAME_OFFER_TEXT)
        public void setOfferText(String offerText) {
            this.mOfferText = offerText;
        }
    }

    /**
     * Price per unit serialized feed metadata json data object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PPUInfoEntity {

        // JSON field names.
        protected static final String PROPERTY_NAME_PPU_UNIT = "PPUUnit";
        /**
         * Each name here is both the bound JSON key and the map key written by createMetadataMap.
         */
        protected static final String PROPERTY_NAME_PPU_BEFORE_OFFER = "PPUBeforeOffer";
        protected static final String PROPERTY_NAME_PPU_AFTER_OFFER = "PPUAfterOffer";

        @JsonProperty(PROPERTY_NAME_PPU_UNIT)
        private String mPPUUnit;

        @JsonProperty(PROPERTY_NAME_PPU_BEFORE_OFFER)
        private String mPPUBeforeOffer;

        /**
         * The before and after values are separate strings, and nothing here compares or derives
         * one from the other.
         */
        @JsonProperty(PROPERTY_NAME_PPU_AFTER_OFFER)
        private String mPPUAfterOffer;

        /**
         * Get PPUUnit field.
         * @return Price-per-unit unit.
         */
        @JsonProperty(PROPERTY_NAME_PPU_UNIT)
        public String getPPUUnit() {
            return mPPUUnit;
        }

        /**
         * Set PPUUnit field.
         * @param PPUUnit Price-per-unit unit.
         */
        @JsonProperty(PROPERTY_NAME_PPU_UNIT)
        public void setPPUUnit(String PPUUnit) {
            this.mPPUUnit = PPUUnit;
        }

        /**
         * Get PPUBeforeOffer field.
         * @return Price-per-unit before offer.
         */
        @JsonProperty(PROPERTY_NAME_PPU_BEFORE_OFFER)
        public String getPPUBeforeOffer() {
            return mPPUBeforeOffer;
        }

        /**
         * Set PPUBeforeOffer field.
         * @param PPUBeforeOffer Price-per-unit before offer.
         */
        @JsonProperty(PROPERTY_NAME_PPU_BEFORE_OFFER)
        public void setPPUBeforeOffer(String PPUBeforeOffer) {
            this.mPPUBeforeOffer = PPUBeforeOffer;
        }

        /**
         * Get PPUAfterOffer field.
         * @return Price-per-unit after offer.
         */
        @JsonProperty(PROPERTY_NAME_PPU_AFTER_OFFER)
        public String getPPUAfterOffer() {
            return mPPUAfterOffer;
        }

        /**
         * Set PPUAfterOffer field.
         * @param PPUAfterOffer Price-per-unit after offer.
         */
        @JsonProperty(PROPERTY_NAME_PPU_AFTER_OFFER)
        public void setPPUAfterOffer(String PPUAfterOffer) {
            this.mPPUAfterOffer = PPUAfterOffer;
        }
    }
}

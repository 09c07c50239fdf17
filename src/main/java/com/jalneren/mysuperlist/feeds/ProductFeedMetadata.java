package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * The metadata object in the product feed, with product and product cooladata details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductFeedMetadata extends FeedMetadata {

    // JSON field names.
    private static final String PROPERTY_NAME_PRODUCT_ENTITY = "ProductEntity";
    private static final String PROPERTY_NAME_PRODUCT_COOLADATA_ENTITY = "ProductCooladataEntity";

    /** Product feed metadata product details */
    @JsonProperty(PROPERTY_NAME_PRODUCT_ENTITY)
    private ProductEntity mProductEntity;

    /** Product feed metadata product cooladata details */
    @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA_ENTITY)
    private ProductCooladataEntity mProductCooladataEntity;

    /**
     * Get ProductEntity field.
     * @return ProductEntity values.
     */
    @JsonProperty(PROPERTY_NAME_PRODUCT_ENTITY)
    public ProductEntity getProductEntity() {
        return mProductEntity;
    }

    /**
     * Set ProductEntity field.
     * @param productEntity Product detail object.
     */
    @JsonProperty(PROPERTY_NAME_PRODUCT_ENTITY)
    public void setProductEntity(ProductEntity productEntity) {
        mProductEntity = productEntity;
    }

    /**
     * Get ProductCooladataEntity field.
     * @return ProductCooladataEntity value.
     */
    @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA_ENTITY)
    public ProductCooladataEntity getProductCooladataEntity() {
        return mProductCooladataEntity;
    }

    /**
     * Set ProductCooladataEntity field.
     * @param productCooladataEntity ProductCooladataEntity object.
     */
    @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA_ENTITY)
    public void setProductCooladataEntity(ProductCooladataEntity productCooladataEntity) {
        mProductCooladataEntity = productCooladataEntity;
    }

    /**
     * Flattens ProductEntity and ProductCooladataEntity into one map keyed by their JSON field
     * names. A null entity adds nothing; a present one adds every key, with null for fields
     * missing from the feed.
     */
    @Override
    protected Map<String, String> createMetadataMap() {

        // A new HashMap on each call; entry order is not kept.
        Map<String, String> metadataMap = new HashMap<String, String>();

        ProductEntity productEntity = getProductEntity();
        if (productEntity != null) {
            // The keys of the two entities are distinct, so no put replaces another. A key added
            // later with an existing name would overwrite the earlier value.
            metadataMap.put(ProductEntity.PROPERTY_NAME_PRODUCT_ID, productEntity.getProductID());
            metadataMap.put(ProductEntity.PROPERTY_NAME_PRODUCT_NAME, productEntity.getProductName());
            // Barcodes and cooladata are single strings in this entity, unlike the array and
            // object of the same names in ProductFeedData, so they go into the map unchanged.
            metadataMap.put(ProductEntity.PROPERTY_NAME_PRODUCT_BARCODES, productEntity.getProductBarcodes());
            metadataMap.put(ProductEntity.PROPERTY_NAME_PRODUCT_COOLADATA, productEntity.getProductCooladata());
            metadataMap.put(ProductEntity.PROPERTY_NAME_PRODUCT_RATING, productEntity.getProductRating());
            metadataMap.put(ProductEntity.PROPERTY_NAME_PRODUCT_RATING_COUNT, productEntity.getProductRatingCount());
        }

        ProductCooladataEntity productCooladataEntity = getProductCooladataEntity();
        if (productCooladataEntity != null) {
            // Category and brand come from the separate cooladata entity. ProductEntity's
            // "ProductCooladata" string is copied only as one value under its own key.
            metadataMap.put(ProductCooladataEntity.PROPERTY_NAME_PRODUCT_COOLADATA_CATEGORY, productCooladataEntity.getProductCooladataCategory());
            metadataMap.put(ProductCooladataEntity.PROPERTY_NAME_PRODUCT_COOLADATA_BRAND, productCooladataEntity.getProductCooladataBrand());
        }

        return metadataMap;
    }

    /**
     * Product serialized feed metadata json data object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductEntity {

        // JSON field names.
        protected static final String PROPERTY_NAME_PRODUCT_ID = "ProductID";
        /**
         * Each name here is both the bound JSON key and the map key written by createMetadataMap.
         */
        protected static final String PROPERTY_NAME_PRODUCT_NAME = "ProductName";
        protected static final String PROPERTY_NAME_PRODUCT_BARCODES = "ProductBarcodes";
        protected static final String PROPERTY_NAME_PRODUCT_COOLADATA = "ProductCooladata";
        protected static final String PROPERTY_NAME_PRODUCT_RATING = "ProductRating";
        protected static final String PROPERTY_NAME_PRODUCT_RATING_COUNT = "ProductRatingCount";

        /**
         * Every field is a String, including ID, rating and count, so Jackson coerces JSON numbers
         * to text and no parsing happens here.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_ID)
        private String mProductID;

        @JsonProperty(PROPERTY_NAME_PRODUCT_NAME)
        private String mProductName;

        @JsonProperty(PROPERTY_NAME_PRODUCT_BARCODES)
        private String mProductBarcodes;

        @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA)
        private String mProductCooladata;

        @JsonProperty(PROPERTY_NAME_PRODUCT_RATING)
        private String mProductRating;

        @JsonProperty(PROPERTY_NAME_PRODUCT_RATING_COUNT)
        private String mProductRatingCount;

        /**
         * Get ProductID field.
         * @return Product id.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_ID)
        public String getProductID() {
            return mProductID;
        }

        /**
         * Set ProductID field.
         * @param productID Product id.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_ID)
        public void setProductID(String productID) {
            this.mProductID = productID;
        }

        /**
         * Get ProductName field.
         * @return Product name.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_NAME)
        public String getProductName() {
            return mProductName;
        }

        /**
         * Set ProductName field.
         * @param productName Product name.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_NAME)
        public void setProductName(String productName) {
            this.mProductName = productName;
        }

        /**
         * Get ProductBarcodes field.
         * @return Product barcodes.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_BARCODES)
        public String getProductBarcodes() {
            return mProductBarcodes;
        }

        /**
         * Set ProductBarcodes field.
         * @param productBarcodes Product barcodes.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_BARCODES)
        public void setProductBarcodes(String productBarcodes) {
            this.mProductBarcodes = productBarcodes;
        }

        /**
         * Get ProductCooladata field.
         * @return Product cooladata string.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA)
        public String getProductCooladata() {
            return mProductCooladata;
        }

        /**
         * Set ProductCooladata field.
         * @param productCooladata Product cooladata string.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA)
        public void setProductCooladata(String productCooladata) {
            this.mProductCooladata = productCooladata;
        }

        /**
         * Get ProductRating field.
         * @return Product rating.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_RATING)
        public String getProductRating() {
            return mProductRating;
        }

        /**
         * Set ProductRating field.
         * @param productRating Product rating.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_RATING)
        public void setProductRating(String productRating) {
            mProductRating = productRating;
        }

        /**
         * Get ProductRatingCount field.
         * @return Product rating count.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_RATING_COUNT)
        public String getProductRatingCount() {
            return mProductRatingCount;
        }

        /**
         * Set ProductRatingCount field.
         * @param productRatingCount Product rating count.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_RATING_COUNT)
        public void setProductRatingCount(String productRatingCount) {
            this.mProductRatingCount = productRatingCount;
        }
    }

    /**
     * Cooladata serialized feed metadata json data object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductCooladataEntity {

        // JSON field names.
        protected static final String PROPERTY_NAME_PRODUCT_COOLADATA_CATEGORY = "ProductCooladataCategory";
        /**
         * Each name here is both the bound JSON key and the map key written by createMetadataMap.
         */
        protected static final String PROPERTY_NAME_PRODUCT_COOLADATA_BRAND = "ProductCooladataBrand";

        @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA_CATEGORY)
        private String mProductCooladataCategory;

        @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA_BRAND)
        private String mProductCooladataBrand;

        /**
         * Get ProductCooladataCategory field.
         * @return Product cooladata category.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA_CATEGORY)
        public String getProductCooladataCategory() {
            return mProductCooladataCategory;
        }

        /**
         * Set ProductCooladataCategory field.
         * @param productCooladataCategory Product cooladata category.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA_CATEGORY)
        public void setProductCooladataCategory(String productCooladataCategory) {
            this.mProductCooladataCategory = productCooladataCategory;
        }

        /**
         * Get ProductCooladataBrand field.
         * @return Product cooladata brand.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA_BRAND)
        public String getProductCooladataBrand() {
            return mProductCooladataBrand;
        }

        /**
         * Set ProductCooladataBrand field.
         * @param productCooladataBrand Product cooladata brand.
         */
        @JsonProperty(PROPERTY_NAME_PRODUCT_COOLADATA_BRAND)
        public void setProductCooladataBrand(String productCooladataBrand) {
            this.mProductCooladataBrand = productCooladataBrand;
        }
    }
}

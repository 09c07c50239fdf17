package com.jalneren.mysuperlist.feeds;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The feed data object of the product feed, with added products and removed product ids.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductFeedData extends FeedData {

    // JSON field names.
    private static final String PROPERTY_NAME_ADDED_PRODUCTS = "AddedProducts";
    private static final String PROPERTY_NAME_REMOVED_PRODUCTS_IDS = "RemovedProductIDs";

    /** Product feed list of new added products information */
    @JsonProperty(PROPERTY_NAME_ADDED_PRODUCTS)
    private List<FeedProductItem> mAddedProducts;

    /** Product feed list of products ids to remove */
    @JsonProperty(PROPERTY_NAME_REMOVED_PRODUCTS_IDS)
    private List<Integer> mRemovedProductIDs;

    /**
     * Get AddedProducts field.
     * @return Products added in the feed.
     */
    @JsonProperty(PROPERTY_NAME_ADDED_PRODUCTS)
    public List<FeedProductItem> getAddedProducts() {
        // Null, not empty, when the feed has no "AddedProducts" key. The stored list is returned
        // as is, so changes to it change this object.
        return mAddedProducts;
    }

    /**
     * Set AddedProducts field.
     * @param addedProducts Products added in the feed.
     */
    @JsonProperty(PROPERTY_NAME_ADDED_PRODUCTS)
    public void setAddedProducts(List<FeedProductItem> addedProducts) {
        this.mAddedProducts = addedProducts;
    }

    /**
     * Get RemovedProductIDs field.
     * @return Product ids removed in the feed.
     */
    @JsonProperty(PROPERTY_NAME_REMOVED_PRODUCTS_IDS)
    public List<Integer> getRemovedProductIDs() {
        // Null when the feed has no "RemovedProductIDs" key. Elements are Integer, so a JSON null
        // entry stays null, and unboxing it throws NullPointerException.
        return mRemovedProductIDs;
    }

    /**
     * Set RemovedProductIDs field.
     * @param removedProductIDs Product ids removed in the feed.
     */
    @JsonProperty(PROPERTY_NAME_REMOVED_PRODUCTS_IDS)
    public void setRemovedProductIDs(List<Integer> removedProductIDs) {
        this.mRemovedProductIDs = removedProductIDs;
    }

    /**
     * Product serialized feed data json object.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FeedProductItem {

        /**
         * ProductID is an int here, while ProductFeedMetadata.ProductEntity binds the same-named
         * key as a String.
         */
        @JsonProperty("ProductID")
        private int mProductID;

        @JsonProperty("ProductName")
        private String mProductName;

        /**
         * Barcodes are a JSON array here, not the single string that
         * ProductFeedMetadata.ProductEntity reads under the same key name.
         */
        @JsonProperty("ProductBarcodes")
        private String[] mProductBarcodes;

        @JsonProperty("ProductCooladata")
        private ProductCooladata mProductCooladata;

        /**
         * Primitive fields: a missing key leaves 0, and by Jackson's default a JSON null also
         * becomes 0. So an absent rating cannot be told from a rating of 0.
         */
        @JsonProperty("ProductRating")
        private float mProductRating;

        @JsonProperty("ProductRatingCount")
        private int mProductRatingCount;

        /**
         * Get ProductID field.
         * @return Product ID.
         */
        @JsonProperty("ProductID")
        public int getProductID() {
            return mProductID;
        }

        /**
         * Set ProductID field.
         * @param productID Product ID.
         */
        @JsonProperty("ProductID")
        public void setProductID(int productID) {
            this.mProductID = productID;
        }

        /**
         * Get ProductName field.
         * @return Product name.
         */
        @JsonProperty("ProductName")
        public String getProductName() {
            return mProductName;
        }

        /**
         * Set ProductName field.
         * @param productName Product name.
         */
        @JsonProperty("ProductName")
        public void setProductName(String productName) {
            this.mProductName = productName;
        }

        /**
         * Get ProductBarcodes field.
         * @return Product barcodes.
         */
        @JsonProperty("ProductBarcodes")
        public String[] getProductBarcodes() {
            // Returns the stored array itself, so writing to it changes this item.
            return mProductBarcodes;
        }

        /**
         * Set ProductBarcodes field.
         * @param productBarcodes Product barcodes.
         */
        @JsonProperty("ProductBarcodes")
        public void setProductBarcodes(String[] productBarcodes) {
            this.mProductBarcodes = productBarcodes;
        }

        /**
         * Get ProductCooladata field.
         * @return Product cooladata object.
         */
        @JsonProperty("ProductCooladata")
        public ProductCooladata getProductCooladata() {
            // Null when the item has no "ProductCooladata" object.
            return mProductCooladata;
        }

        /**
         * Set ProductCooladata field.
         * @param productCooladata Product cooladata object.
         */
        @JsonProperty("ProductCooladata")
        public void setProductCooladata(ProductCooladata productCooladata) {
            this.mProductCooladata = productCooladata;
        }

        /**
         * Get ProductRating field.
         * @return Product rating.
         */
        @JsonProperty("ProductRating")
        public float getProductRating() {
            return mProductRating;
        }

        /**
         * Set ProductRating field.
         * @param productRating Product rating.
         */
        @JsonProperty("ProductRating")
        public void setProductRating(float productRating) {
            mProductRating = productRating;
        }

        /**
         * Get ProductRatingCount field.
         * @return Product rating count.
         */
        @JsonProperty("ProductRatingCount")
        public int getProductRatingCount() {
            return mProductRatingCount;
        }

        /**
         * Set ProductRatingCount field.
         * @param productRatingCount Product rating count.
         */
        @JsonProperty("ProductRatingCount")
        public void setProductRatingCount(int productRatingCount) {
            mProductRatingCount = productRatingCount;
        }
    }

    /**
     * Product cooladata serialized feed data json object.
     * Contains brand and category information of the product.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductCooladata {

        /**
         * The field names are shorter than the JSON keys. The annotations alone decide binding, so
         * the two must stay in step with ProductFeedMetadata.ProductCooladataEntity's key names.
         */
        @JsonProperty("ProductCooladataCategory")
        private String mCategory;

        @JsonProperty("ProductCooladataBrand")
        private String mBrand;

        /**
         * Get ProductCooladataCategory field.
         * @return Product category.
         */
        @JsonProperty("ProductCooladataCategory")
        public String getCategory() {
            return mCategory;
        }

        /**
         * Set ProductCooladataCategory field.
         * @param category Product category.
         */
        @JsonProperty("ProductCooladataCategory")
        public void setCategory(String category) {
            this.mCategory = category;
        }

        /**
         * Get ProductCooladataBrand field.
         * @return Product brand.
         */
        @JsonProperty("ProductCooladataBrand")
        public String getBrand() {
            return mBrand;
        }

        /**
         * Set ProductCooladataBrand field.
         * @param brand Product brand.
         */
        @JsonProperty("ProductCooladataBrand")
        public void setBrand(String brand) {
            this.mBrand = brand;
        }
    }
}

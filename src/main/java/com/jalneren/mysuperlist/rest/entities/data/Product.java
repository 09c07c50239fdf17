/*
 * Holds one product as the server describes it, with Jackson mapping each field to a JSON key and
 * Android Parcel support so it can travel between components. Most values come straight from JSON,
 * but the IproductView methods that describe the product's place in the active list (total price,
 * quantity, store, swap, pending requests) are looked up in MslGlobals.ActiveListCache by mId each
 * time they are called. The JSON-ignored mHasSavvySuggestions flag is carried only through its
 * setter, the parcel and copyProperties. The parcel constructor and writeToParcel must keep the
 * same field order, and ProductExtended appends its own fields after them.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnoreType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.misc.ItemMetaData;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.utils.controller.IproductView;

/**
 * JSON keys with no matching property are skipped instead of failing deserialization, so new
 * server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Parcelable, IproductView {

    /**
     * Because of JsonIgnoreType, Jackson skips any property declared with this enum type, so it is
     * only used for converting strings by hand.
     */
    @JsonIgnoreType
    public enum EInventoryMode {

        IN_STOCK("InStock"),
        OUT_OF_STOCK("OutOfStock"),
        NOT_AVAILABLE("NotAvailable");

        private final String mName;

        EInventoryMode(String name) {
            this.mName = name;
        }

        public String getName() {
            return mName;
        }

        /**
         * Matches case-insensitively against the wire names, so "instock" gives IN_STOCK; null or
         * any unmatched text returns null, which callers must handle.
         */
        public static EInventoryMode fromText (String text) {
            if (text != null) {
                for (EInventoryMode mode : EInventoryMode.values()) {
                    if (text.equalsIgnoreCase(mode.mName)) {
                        return mode;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Each key is used on both the field and its getter and setter, so all three map to the same
     * JSON property.
     */
    private static final String PROPERTY_NAME_ID = "Id";
    private static final String PROPERTY_NAME_NAME = "Name";
    private static final String PROPERTY_NAME_IMAGE = "Image";
    private static final String PROPERTY_NAME_IS_SAVVY = "IsSavvy";
    private static final String PROPERTY_NAME_HAS_CASHBACK = "HasCashback";
    private static final String PROPERTY_NAME_PRICE_INFO = "PriceInfo";
    private static final String PROPERTY_NAME_COOLADATA = "CoolaData";
    private static final String PROPERTY_NAME_SWAP_INFO = "SwapInfo";
    private static final String PROPERTY_NAME_RATING_AND_REVIEW = "RatingAndReview";
    private static final String PROPERTY_NAME_CATEGORY = "Category";
    private static final String PROPERTY_NAME_TRACKING_TOKEN = "TrackingToken";
    private static final String PROPERTY_NAME_IS_FAVORITE = "IsFavorite";
    private static final String PROPERTY_NAME_ALTERNATIVES = "HasAlternatives";
    private static final String PROPERTY_NAME_SAVVY_PRICE_DELTA_PERCENT = "SavvyPriceDeltaPercent";

    @JsonProperty(PROPERTY_NAME_ID)
    private int mId;

    @JsonProperty(PROPERTY_NAME_NAME)
    private String mName;

    @JsonProperty(PROPERTY_NAME_IMAGE)
    private String mImage;

    @JsonProperty(PROPERTY_NAME_IS_SAVVY)
    private boolean mIsSavvy;

    @JsonProperty(PROPERTY_NAME_HAS_CASHBACK)
    private boolean mHasCashback;

    @JsonProperty(PROPERTY_NAME_PRICE_INFO)
    private PriceInfo mPriceInfo;

    @JsonProperty(PROPERTY_NAME_COOLADATA)
    private CoolaDataProductItem mCoolaData;

    @JsonProperty(PROPERTY_NAME_SWAP_INFO)
    private SwapInfo mSwapInfo;

    @JsonProperty(PROPERTY_NAME_IS_FAVORITE)
    private boolean mIsFavorite;

    @JsonProperty(PROPERTY_NAME_TRACKING_TOKEN)
    private String mTrackingToken;

    @JsonProperty(PROPERTY_NAME_ALTERNATIVES)
    private boolean mHasAlternatives;

    @JsonProperty(PROPERTY_NAME_RATING_AND_REVIEW)
    private RatingAndReview mRatingAndReview;

    @JsonProperty(PROPERTY_NAME_CATEGORY)
    private String mCategory;

    @JsonProperty(PROPERTY_NAME_SAVVY_PRICE_DELTA_PERCENT)
    private int mSavvyPriceDeltaPercent;

    /**
     * Not part of the JSON; it is set only through setHasSavvySuggestions and is kept across
     * parcelling and copyProperties.
     */
    @JsonIgnore
    private boolean mHasSavvySuggestions;

    public Product() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, starting with the savvy-suggestions byte;
     * reordering either side shifts every later value. ProductExtended calls this first and then
     * reads its own fields.
     */
    protected Product(Parcel in) {
        mHasSavvySuggestions = in.readByte() != 0;
        mId = in.readInt();
        mName = in.readString();
        mImage = in.readString();
        mIsSavvy = in.readByte() != 0;
        mHasCashback = in.readByte() != 0;
        // readValue gives back whatever writeValue stored, including null, so these nested objects
        // may be null after unparceling.
        mPriceInfo = (PriceInfo) in.readValue(PriceInfo.class.getClassLoader());
        mCoolaData = (CoolaDataProductItem) in.readValue(CoolaDataProductItem.class.getClassLoader());
        mSwapInfo = (SwapInfo) in.readValue(SwapInfo.class.getClassLoader());
        mIsFavorite = in.readByte() != 0;
        mTrackingToken = in.readString();
        mHasAlternatives = in.readByte() != 0;
        mRatingAndReview = (RatingAndReview) in.readValue(RatingAndReview.class.getClassLoader());
        mCategory = in.readString();
        mSavvyPriceDeltaPercent = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as one byte, 1 or 0, and read back as "not zero"; nested objects use
     * writeValue, which tolerates null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mHasSavvySuggestions ? 1 : 0));
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mImage);
        dest.writeByte((byte) (mIsSavvy ? 1 : 0));
        dest.writeByte((byte) (mHasCashback ? 1 : 0));
        dest.writeValue(mPriceInfo);
        dest.writeValue(mCoolaData);
        dest.writeValue(mSwapInfo);
        dest.writeByte((byte) (mIsFavorite ? 1 : 0));
        dest.writeString(mTrackingToken);
        dest.writeByte((byte) (mHasAlternatives ? 1 : 0));
        dest.writeValue(mRatingAndReview);
        dest.writeString(mCategory);
        dest.writeInt(mSavvyPriceDeltaPercent);
    }

    /**
     * Used by Android to rebuild a Product from a parcel; the Jackson ignore keeps it out of JSON
     * output.
     */
    @JsonIgnore
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_ID)
    public int getId() {
        return mId;
    }

    @JsonProperty(PROPERTY_NAME_ID)
    public void setId(int value) {
        this.mId = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_NAME)
    public String getName() {
        return mName;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public void setName(String value) {
        this.mName = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_IMAGE)
    public String getImage() {
        return mImage;
    }

    @JsonProperty(PROPERTY_NAME_IMAGE)
    public void setImage(String value) {
        this.mImage = value;
    }

    @JsonProperty(PROPERTY_NAME_IS_SAVVY)
    public boolean isIsSavvy() {
        return mIsSavvy;
    }

    @JsonProperty(PROPERTY_NAME_IS_SAVVY)
    public void setIsSavvy(boolean value) {
        this.mIsSavvy = value;
    }

    @JsonProperty(PROPERTY_NAME_HAS_CASHBACK)
    public boolean isHasCashback() {
        return mHasCashback;
    }

    @JsonProperty(PROPERTY_NAME_HAS_CASHBACK)
    public void setHasCashback(boolean value) {
        this.mHasCashback = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_PRICE_INFO)
    public PriceInfo getPriceInfo() {
        return mPriceInfo;
    }

    @JsonProperty(PROPERTY_NAME_PRICE_INFO)
    public void setPriceInfo(PriceInfo value) {
        this.mPriceInfo = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_COOLADATA)
    public CoolaDataProductItem getCoolaData() {
        return mCoolaData;
    }

    @JsonProperty(PROPERTY_NAME_COOLADATA)
    public void setCoolaData(CoolaDataProductItem value) {
        this.mCoolaData = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_SWAP_INFO)
    public SwapInfo getSwapInfo() {
        return mSwapInfo;
    }

    @JsonProperty(PROPERTY_NAME_SWAP_INFO)
    public void setSwapInfo(SwapInfo value) {
        this.mSwapInfo = value;
    }

    @JsonProperty(PROPERTY_NAME_IS_FAVORITE)
    public boolean isIsFavorite() {
        return mIsFavorite;
    }

    @JsonProperty(PROPERTY_NAME_IS_FAVORITE)
    public void setIsFavorite(boolean value) {
        this.mIsFavorite = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_TRACKING_TOKEN)
    public String getTrackingToken() {
        return mTrackingToken;
    }

    @JsonProperty(PROPERTY_NAME_TRACKING_TOKEN)
    public void setTrackingToken(String value) {
        this.mTrackingToken = value;
    }

    @JsonProperty(PROPERTY_NAME_ALTERNATIVES)
    public boolean isHasAlternatives() {
        return mHasAlternatives;
    }

    @JsonProperty(PROPERTY_NAME_ALTERNATIVES)
    public void setHasAlternatives(boolean hasAlternatives) {
        this.mHasAlternatives = hasAlternatives;
    }

    @JsonProperty(PROPERTY_NAME_RATING_AND_REVIEW)
    public RatingAndReview getRatingAndReview() {
        return mRatingAndReview;
    }

    @JsonProperty(PROPERTY_NAME_RATING_AND_REVIEW)
    public void setRatingAndReview(RatingAndReview value) {
        this.mRatingAndReview = value;
    }

    @JsonProperty(PROPERTY_NAME_CATEGORY)
    public String getCategory() {
        return mCategory;
    }

    @JsonProperty(PROPERTY_NAME_CATEGORY)
    public void setCategory(String category) {
        this.mCategory = category;
    }

    @JsonProperty(PROPERTY_NAME_SAVVY_PRICE_DELTA_PERCENT)
    public int getSavvyPriceDeltaPercent() {
        return mSavvyPriceDeltaPercent;
    }

    @JsonProperty(PROPERTY_NAME_SAVVY_PRICE_DELTA_PERCENT)
    public void setSavvyPriceDeltaPercent(int savvyPriceDeltaPercent) {
        this.mSavvyPriceDeltaPercent = savvyPriceDeltaPercent;
    }

    /**
     * Not stored on the object: the value is fetched from the active list cache by mId, so two
     * Products with the same id report the same total.
     */
    @JsonIgnore
    @Override
    public String getTotalPrice() {
        return MslGlobals.ActiveListCache.getTotalPrice(mId);
    }

    @JsonIgnore
    @Override
    public double getTotalPriceValue() {
        return MslGlobals.ActiveListCache.getTotalPriceValue(mId);
    }

    @JsonIgnore
    @Override
    public String getStore() {
        return MslGlobals.ActiveListCache.getStore();
    }

    /**
     * The base product has no full-size image; ProductExtended overrides this with its JSON field.
     */
    @JsonIgnore
    @Override
    public String getFullImage() {
        return null;
    }

    @JsonIgnore
    @Override
    public int getQuantity() {
        return MslGlobals.ActiveListCache.getQuantity(mId);
    }

    /**
     * Same value as getId, exposed under the IproductView name.
     */
    @JsonIgnore
    @Override
    public int getProductId() {
        return mId;
    }

    @JsonIgnore
    @Override
    public boolean getSavvy() {
        return mIsSavvy;
    }

    @JsonIgnore
    @Override
    public boolean hasCashback() {
        return mHasCashback;
    }

    @JsonIgnore
    @Override
    public boolean hasSwapAndSave() {
        return MslGlobals.ActiveListCache.hasSwapAndSave(mId);
    }

    @JsonIgnore
    @Override
    public boolean hasSavvySuggestions() {
        return mHasSavvySuggestions;
    }

    @JsonIgnore
    public void setHasSavvySuggestions(boolean value) {
        mHasSavvySuggestions = value;
    }

    @JsonIgnore
    @Override
    public boolean isReplaced() {
        return MslGlobals.ActiveListCache.isReplaced(mId);
    }

    /**
     * True only when price info and its offer info both exist and the offer type equals "Bundle"
     * as judged by JavaUtils.equals; a missing level gives false.
     */
    @JsonIgnore
    @Override
    public boolean isOnBundleCashbackOffer() {
        if (mPriceInfo != null) {
            OfferInfo offerInfo = mPriceInfo.getOfferInfo();
            if (offerInfo != null) {
                return JavaUtils.equals(offerInfo.getType(), "Bundle");
            }
        }

        return false;
    }

    @JsonIgnore
    @Override
    public CashBackInfo getCashBackInfo() {
        // Returns null when there is no price info rather than throwing.
        return mPriceInfo != null ? mPriceInfo.getCashbackInfo() : null;
    }

    /**
     * A single product reports zero here regardless of its fields.
     */
    @JsonIgnore
    @Override
    public int getTotalProducts() {
        return 0;
    }

    /**
     * Prints only the id, so a product with mId 42 prints as "42".
     */
    @Override
    public String toString() {
        return String.valueOf(mId);
    }

    /**
     * Copies every Product field, including the non-JSON savvy-suggestions flag, into the target
     * through its setters; the setters shown store references, so nested objects such as PriceInfo
     * become shared rather than duplicated. Fields added by a subclass like ProductExtended are
     * not copied.
     */
    @JsonIgnore
    public <T extends Product> void copyProperties(T product) {
        product.setHasSavvySuggestions(mHasSavvySuggestions);
        product.setId(mId);
        product.setName(mName);
        product.setImage(mImage);
        product.setIsSavvy(mIsSavvy);
        product.setHasCashback(mHasCashback);
        product.setPriceInfo(mPriceInfo);
        product.setCoolaData(mCoolaData);
        product.setSwapInfo(mSwapInfo);
        product.setIsFavorite(mIsFavorite);
        product.setTrackingToken(mTrackingToken);
        product.setHasAlternatives(mHasAlternatives);
        product.setRatingAndReview(mRatingAndReview);
        product.setCategory(mCategory);
        product.setSavvyPriceDeltaPercent(mSavvyPriceDeltaPercent);
    }

    /**
     * Reports the HasAlternatives JSON flag through the IproductView method name.
     */
    @Override
    public boolean hasAlternatives() {
        return isHasAlternatives();
    }

    /**
     * Reads the active list cache's metadata for this id; with no metadata entry the product is
     * treated as having no pending request.
     */
    @JsonIgnore
    @Override
    public boolean hasPendingRequest() {
        ItemMetaData itemMetaData = MslGlobals.ActiveListCache.getItemMetaData(mId);

        return (itemMetaData != null) ? itemMetaData.hasPendingRequest() : false;
    }

    /**
     * Falls back to 0 when the cache holds no metadata for this id.
     */
    @JsonIgnore
    @Override
    public int getPendingRequestQuantity() {
        ItemMetaData itemMetaData = MslGlobals.ActiveListCache.getItemMetaData(mId);

        return (itemMetaData != null) ? itemMetaData.getRequestedQuantity() : 0;
    }

    /**
     * Hands the id to the cache's clearItemMetaData, the same metadata that the two
     * pending-request methods above read.
     */
    @JsonIgnore
    @Override
    public void clearHasRequestInTransit() {
        MslGlobals.ActiveListCache.clearItemMetaData(mId);
    }
}

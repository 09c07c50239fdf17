/*
 * A product record that Jackson fills from JSON keys named by the constants below, that Android
 * can pass between components through a Parcel, and that serves as an IproductView. Catalog fields
 * come from JSON. Quantity, total price, store, swap and replaced state and pending-request
 * details are not stored here; each call looks them up in MslGlobals.ActiveListCache by
 * mProductId. mHasSavvySuggestions is local state: it is excluded from JSON but carried through
 * parcels and copyProperties. The Parcel constructor, writeToParcel and copyProperties each list
 * the fields, so a new field has to be added to all three.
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
 * With ignoreUnknown, JSON keys that have no mapping here are skipped instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductV2 implements Parcelable, IproductView
{
    /**
     * Field and accessor annotations share these constants, so both bind to the same JSON
     * property, and changing a value changes the expected key name.
     */
    private static final String PROPERTY_NAME_ID = "ProductId";
    private static final String PROPERTY_NAME_NAME = "Name";
    private static final String PROPERTY_NAME_IMAGE = "Image";
    private static final String PROPERTY_NAME_IS_SAVVY = "IsSavvy";
    private static final String PROPERTY_NAME_HAS_CASHBACK = "HasCashback";
    private static final String PROPERTY_NAME_PRICE_INFO = "PriceInfo";
    private static final String PROPERTY_NAME_COOLADATAINFO = "CoolaDataInfo";
    private static final String PROPERTY_NAME_SWAP_INFO = "SwapInfo";
    private static final String PROPERTY_NAME_IS_FAVORITE = "IsFavorite";
    private static final String PROPERTY_NAME_TRACKING_TOKEN = "TrackingToken";
    private static final String PROPERTY_NAME_ALTERNATIVES = "HasAlternatives";
    private static final String PROPERTY_NAME_RATING_AND_REVIEW = "RatingAndReview";
    private static final String PROPERTY_NAME_CATEGORY = "Category";
    private static final String PROPERTY_NAME_SAVVY_PRICE_DELTA_PERCENT = "SavvyPriceDeltaPercent";

    @JsonIgnore
    public static final Creator<ProductV2> CREATOR = new Creator<ProductV2>()
    {
        @Override
        public ProductV2 createFromParcel(Parcel source)
        {
            return new ProductV2(source);
        }

        @Override
        public ProductV2[] newArray(int size)
        {
            return new ProductV2[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_ID)
    private int mProductId;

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

    @JsonProperty(PROPERTY_NAME_COOLADATAINFO)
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
     * Never read from or written to JSON. It defaults to false until setHasSavvySuggestions sets
     * it or a parcel restores it.
     */
    @JsonIgnore
    private boolean mHasSavvySuggestions;

    public ProductV2()
    {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. A reorder on one side only
     * shifts every later value into the wrong field. Booleans take one byte, and any nonzero byte
     * reads as true. Nested objects are read with readValue, using each nested class's own class
     * loader.
     */
    protected ProductV2(Parcel in)
    {
        mHasSavvySuggestions = in.readByte() != 0;
        mProductId = in.readInt();
        mName = in.readString();
        mImage = in.readString();
        mIsSavvy = in.readByte() != 0;
        mHasCashback = in.readByte() != 0;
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
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The flag goes first here because the constructor reads it first, even though it is not a
        // JSON field.
        dest.writeByte((byte) (mHasSavvySuggestions ? 1 : 0));
        dest.writeInt(mProductId);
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
     * Both getId and getProductId return mProductId. Only this pair carries the ProductId JSON
     * mapping.
     */
    @JsonProperty(PROPERTY_NAME_ID)
    public int getId()
    {
        return mProductId;
    }

    @JsonProperty(PROPERTY_NAME_ID)
    public void setId(int value)
    {
        mProductId = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_NAME)
    public String getName()
    {
        return mName;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public void setName(String value)
    {
        mName = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_IMAGE)
    public String getImage()
    {
        return mImage;
    }

    @JsonProperty(PROPERTY_NAME_IMAGE)
    public void setImage(String value)
    {
        mImage = value;
    }

    @JsonProperty(PROPERTY_NAME_IS_SAVVY)
    public boolean isIsSavvy()
    {
        return mIsSavvy;
    }

    @JsonProperty(PROPERTY_NAME_IS_SAVVY)
    public void setIsSavvy(boolean value)
    {
        mIsSavvy = value;
    }

    @JsonProperty(PROPERTY_NAME_HAS_CASHBACK)
    public boolean isHasCashback()
    {
        return mHasCashback;
    }

    @JsonProperty(PROPERTY_NAME_HAS_CASHBACK)
    public void setHasCashback(boolean value)
    {
        mHasCashback = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_PRICE_INFO)
    public PriceInfo getPriceInfo()
    {
        return mPriceInfo;
    }

    @JsonProperty(PROPERTY_NAME_PRICE_INFO)
    public void setPriceInfo(PriceInfo value)
    {
        mPriceInfo = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_COOLADATAINFO)
    public CoolaDataProductItem getCoolaData()
    {
        return mCoolaData;
    }

    @JsonProperty(PROPERTY_NAME_COOLADATAINFO)
    public void setCoolaData(CoolaDataProductItem value)
    {
        mCoolaData = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_SWAP_INFO)
    public SwapInfo getSwapInfo()
    {
        return mSwapInfo;
    }

    @JsonProperty(PROPERTY_NAME_SWAP_INFO)
    public void setSwapInfo(SwapInfo value)
    {
        mSwapInfo = value;
    }

    @JsonProperty(PROPERTY_NAME_IS_FAVORITE)
    public boolean isIsFavorite()
    {
        return mIsFavorite;
    }

    @JsonProperty(PROPERTY_NAME_IS_FAVORITE)
    public void setIsFavorite(boolean value)
    {
        mIsFavorite = value;
    }

    @Override
    @JsonProperty(PROPERTY_NAME_TRACKING_TOKEN)
    public String getTrackingToken()
    {
        return mTrackingToken;
    }

    @JsonProperty(PROPERTY_NAME_TRACKING_TOKEN)
    public void setTrackingToken(String value)
    {
        mTrackingToken = value;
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
    public void setRatingAndReview(RatingAndReview ratingAndReview) {
        this.mRatingAndReview = ratingAndReview;
    }

    @JsonProperty(PROPERTY_NAME_CATEGORY)
    public String getCategory()
    {
        return mCategory;
    }

    @JsonProperty(PROPERTY_NAME_CATEGORY)
    public void setCategory(String value)
    {
        mCategory = value;
    }

    @JsonProperty(PROPERTY_NAME_SAVVY_PRICE_DELTA_PERCENT)
    public int getSavvyPriceDeltaPercent()
    {
        return mSavvyPriceDeltaPercent;
    }

    @JsonProperty(PROPERTY_NAME_SAVVY_PRICE_DELTA_PERCENT)
    public void setSavvyPriceDeltaPercent(int value)
    {
        mSavvyPriceDeltaPercent = value;
    }

    @Override
    @JsonIgnore
    public String getTotalPrice()
    {
        return MslGlobals.ActiveListCache.getTotalPrice(mProductId);
    }

    @Override
    @JsonIgnore
    public double getTotalPriceValue()
    {
        return MslGlobals.ActiveListCache.getTotalPriceValue(mProductId);
    }

    /**
     * Does not use mProductId, so every product reports the cache's single store value.
     */
    @Override
    @JsonIgnore
    public String getStore()
    {
        return MslGlobals.ActiveListCache.getStore();
    }

    /**
     * Always returns null.
     */
    @Override
    @JsonIgnore
    public String getFullImage()
    {
        return null;
    }

    @Override
    @JsonIgnore
    public int getQuantity()
    {
        return MslGlobals.ActiveListCache.getQuantity(mProductId);
    }

    @Override
    @JsonIgnore
    public int getProductId()
    {
        return mProductId;
    }

    @Override
    @JsonIgnore
    public boolean getSavvy()
    {
        return mIsSavvy;
    }

    @Override
    @JsonIgnore
    public boolean hasCashback()
    {
        return mHasCashback;
    }

    /**
     * Answered by the cache, not by mSwapInfo, so a product with swap info can still report false
     * here.
     */
    @Override
    @JsonIgnore
    public boolean hasSwapAndSave()
    {
        return MslGlobals.ActiveListCache.hasSwapAndSave(mProductId);
    }

    @Override
    @JsonIgnore
    public boolean hasSavvySuggestions()
    {
        return mHasSavvySuggestions;
    }

    @JsonIgnore
    public void setHasSavvySuggestions(boolean value)
    {
        mHasSavvySuggestions = value;
    }

    @Override
    @JsonIgnore
    public boolean isReplaced() {
        return MslGlobals.ActiveListCache.isReplaced(mProductId);
    }

    /**
     * Returns null when there is no price info. Otherwise it returns whatever the price info
     * holds.
     */
    @Override
    @JsonIgnore
    public CashBackInfo getCashBackInfo() {
        return mPriceInfo != null ? mPriceInfo.getCashbackInfo() : null;
    }

    /**
     * Reports 0 for every product. No field in this class feeds it.
     */
    @Override
    @JsonIgnore
    public int getTotalProducts() {
        return 0;
    }

    /**
     * True only when price info and its offer info are both present and the offer type equals
     * "Bundle" under JavaUtils.equals. For example, a product with no price info returns false
     * without reaching the comparison.
     */
    @Override
    @JsonIgnore
    public boolean isOnBundleCashbackOffer() {
        boolean retVal = false;

        if (mPriceInfo != null) {
            OfferInfo offerInfo = mPriceInfo.getOfferInfo();

            if (offerInfo != null) {
                retVal = JavaUtils.equals(offerInfo.getType(), "Bundle");
            }
        }

        return retVal;
    }

    /**
     * Only the id is printed, so a product with id 42 shows as "42".
     */
    @Override
    public String toString() {
        return String.valueOf(mProductId);
    }

    /**
     * Copies every field, mHasSavvySuggestions included, into the target through its setters. The
     * setters only assign references, so PriceInfo, CoolaData, SwapInfo and RatingAndReview
     * objects end up shared between source and target, and a change to one nested object shows in
     * both.
     */
    @JsonIgnore
    public <T extends ProductV2> void copyProperties(T objectCopy)
    {
        objectCopy.setHasSavvySuggestions(mHasSavvySuggestions);
        objectCopy.setId(mProductId);
        objectCopy.setName(mName);
        objectCopy.setImage(mImage);
        objectCopy.setIsSavvy(mIsSavvy);
        objectCopy.setHasCashback(mHasCashback);
        objectCopy.setPriceInfo(mPriceInfo);
        objectCopy.setCoolaData(mCoolaData);
        objectCopy.setSwapInfo(mSwapInfo);
        objectCopy.setIsFavorite(mIsFavorite);
        objectCopy.setTrackingToken(mTrackingToken);
        objectCopy.setHasAlternatives(mHasAlternatives);
        objectCopy.setRatingAndReview(mRatingAndReview);
        objectCopy.setCategory(mCategory);
        objectCopy.setSavvyPriceDeltaPercent(mSavvyPriceDeltaPercent);
    }

    @Override
    public boolean hasAlternatives()
    {
        return isHasAlternatives();
    }

    /**
     * When the cache has no metadata for this id, the answer is false.
     */
    @Override
    @JsonIgnore
    public boolean hasPendingRequest()
    {
        ItemMetaData itemMetaData = MslGlobals.ActiveListCache.getItemMetaData(mProductId);

        return itemMetaData == null ? false : itemMetaData.hasPendingRequest();
    }

    /**
     * When the cache has no metadata for this id, the answer is 0.
     */
    @Override
    @JsonIgnore
    public int getPendingRequestQuantity()
    {
        ItemMetaData itemMetaData = MslGlobals.ActiveListCache.getItemMetaData(mProductId);

        return itemMetaData == null ? 0 : itemMetaData.getRequestedQuantity();
    }

    /**
     * Clears the same cache entry that hasPendingRequest and getPendingRequestQuantity read.
     */
    @Override
    @JsonIgnore
    public void clearHasRequestInTransit()
    {
        MslGlobals.ActiveListCache.clearItemMetaData(mProductId);
    }

    @JsonIgnoreType
    public enum EInventoryMode
    {
        IN_STOCK("InStock"),
        OUT_OF_STOCK("OutOfStock"),
        NOT_AVAILABLE("NotAvailable");

        private final String mName;

        EInventoryMode(final String name)
        {
            mName = name;
        }

        public String getName()
        {
            return mName;
        }

        /**
         * Matching ignores case, so "instock" gives IN_STOCK, while "In Stock" gives null because
         * the space differs. Null text or an unmatched value returns null, so callers must check
         * the result.
         */
        public static EInventoryMode fromText(final String text)
        {
            EInventoryMode retVal = null;

            if (text != null)
            {
                for (EInventoryMode inventoryMode : EInventoryMode.values())
                {
                    if (text.equalsIgnoreCase(inventoryMode.mName))
                    {
                        retVal = inventoryMode;
                        break;
                    }
                }
            }

            return retVal;
        }
    }
}

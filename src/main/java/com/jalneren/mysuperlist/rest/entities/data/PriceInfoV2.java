/*
 * Represents a store's price for a product with separate before-offer and after-offer floats, plus
 * a store id, optional cashback, offer and per-unit details, a percentage delta and an inventory
 * mode. Jackson reads it from JSON and ignores unknown keys, and the Parcelable methods copy all
 * eight fields in a fixed order. It keeps no price string: getPrice, getPriceValue and
 * setPriceValue all use the before-offer value and are hidden from JSON. It has its own ECurrency
 * enum and the same formatting and comparison helpers as PriceInfo.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnoreType;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.DecimalFormat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceInfoV2 implements Parcelable {

    private static final String PROPERTY_NAME_INVENTORY_MODE = "InventoryMode";

    @JsonProperty("StoreID")
    private int mStoreID;

    @JsonProperty("PriceBeforeOffer")
    private float mPriceBeforeOffer;

    @JsonProperty("PriceAfterOffer")
    private float mPriceAfterOffer;

    @JsonProperty("CashbackInfo")
    private CashBackInfo mCashbackInfo;

    @JsonProperty("OfferInfo")
    private OfferInfo mOfferInfo;

    @JsonProperty("PPUInfo")
    private PPUInfo mPPUInfo;

    @JsonProperty("SavvyPriceDeltaPercent")
    private int mSavvyPriceDeltaPercent;

    @JsonProperty("InventoryMode")
    private String mInventoryMode;

    public PriceInfoV2() {
    }

    /**
     * Creates the entity from the parcel data.
     *
     * @param in the parcel data
     */
    protected PriceInfoV2(final Parcel in) {
        // The store id is read first and the inventory mode last, matching writeToParcel. The
        // nested objects come back through readValue, so null values survive the round trip.
        mStoreID = in.readInt();
        mPriceBeforeOffer = in.readFloat();
        mPriceAfterOffer = in.readFloat();
        mCashbackInfo = (CashBackInfo) in.readValue(CashBackInfo.class.getClassLoader());
        mOfferInfo = (OfferInfo) in.readValue(OfferInfo.class.getClassLoader());
        mPPUInfo = (PPUInfo) in.readValue(PPUInfo.class.getClassLoader());
        mSavvyPriceDeltaPercent = in.readInt();
        mInventoryMode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mStoreID);
        dest.writeFloat(mPriceBeforeOffer);
        dest.writeFloat(mPriceAfterOffer);
        // writeValue accepts null and stores each nested object's type along with it, which
        // readValue needs when reading.
        dest.writeValue(mCashbackInfo);
        dest.writeValue(mOfferInfo);
        dest.writeValue(mPPUInfo);
        dest.writeInt(mSavvyPriceDeltaPercent);
        dest.writeString(mInventoryMode);
    }

    /**
     * Creator interface.
     */
    @JsonIgnore
    public static final Creator<PriceInfoV2> CREATOR = new Creator<PriceInfoV2>() {
        @Override
        public PriceInfoV2 createFromParcel(final Parcel in) {
            return new PriceInfoV2(in);
        }

        @Override
        public PriceInfoV2[] newArray(final int size) {
            return new PriceInfoV2[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_INVENTORY_MODE)
    public String getInventoryMode() {
        return mInventoryMode;
    }

    /**
     * Kept out of JSON. It resolves the inventory-mode text through
     * Product.EInventoryMode.fromText on each call.
     */
    @JsonIgnore
    public Product.EInventoryMode getInventoryModeEnum() {
        return Product.EInventoryMode.fromText(getInventoryMode());
    }

    @JsonProperty(PROPERTY_NAME_INVENTORY_MODE)
    public void setInventoryMode(String inventoryMode) {
        this.mInventoryMode = inventoryMode;
    }


    @JsonProperty("CashbackInfo")
    public CashBackInfo getCashbackInfo() {
        return mCashbackInfo;
    }

    @JsonProperty("CashbackInfo")
    public void setCashbackInfo(CashBackInfo cashbackInfo) {
        this.mCashbackInfo = cashbackInfo;
    }

    @JsonProperty("OfferInfo")
    public OfferInfo getOfferInfo() {
        return mOfferInfo;
    }

    @JsonProperty("OfferInfo")
    public void setOfferInfo(OfferInfo offerInfo) {
        this.mOfferInfo = offerInfo;
    }

    @JsonProperty("PPUInfo")
    public PPUInfo getPPUInfo() {
        return mPPUInfo;
    }

    @JsonProperty("PPUInfo")
    public void setPPUInfo(PPUInfo ppuInfo) {
        this.mPPUInfo = ppuInfo;
    }

    @JsonProperty("SavvyPriceDeltaPercent")
    public int getSavvyPriceDeltaPercent() {
        return mSavvyPriceDeltaPercent;
    }

    @JsonProperty("SavvyPriceDeltaPercent")
    public void setSavvyPriceDeltaPercent(int savvyPriceDeltaPercent) {
        this.mSavvyPriceDeltaPercent = savvyPriceDeltaPercent;
    }

    /**
     * A separate type from PriceInfo.ECurrency with the same POUND constant, so a value of one
     * enum cannot be passed where the other is expected.
     */
    @JsonIgnoreType
    public enum ECurrency {

        /**
         * The currency used in those countries : <br>
         * United Kingdom.
         */
        POUND("£", "p");

        private final String mMajor;
        private final String mMinor;

        ECurrency(final String major, final String minor) {
            mMajor = major;
            mMinor = minor;
        }

        public String getMajor() {
            return mMajor;
        }

        public String getMinor() {
            return mMinor;
        }
    }

    @JsonIgnore
    public static String convertToStrPrice(final float priceValue, final ECurrency currency) {

        String strPrice = null;

        // Without a currency, the method returns null.
        if (currency != null) {

            switch (currency) {
                case POUND:
                    // Values of one pound or more get the major symbol and two decimals through
                    // String.format in the default locale. For example, 12.3f gives £12.30 where
                    // the locale uses a dot.
                    if (priceValue >= 1.0f) {
                        strPrice = currency.getMajor() + String.format("%.2f", priceValue);
                    } else {
                        // An exact zero gives an empty string.
                        if (priceValue == 0f) {
                            strPrice = "";
                        } else {
                            // Below one pound, the value is multiplied by 100 and shown in pence
                            // with up to two decimals. For example, 0.25f gives 25p and 0.125f
                            // gives 12.5p.
                            strPrice = new DecimalFormat("#.##").format(priceValue * 100f) + currency.getMinor();
                        }
                    }
                    break;
            }
        }

        return strPrice;

    }

    @JsonIgnore
    public static boolean isIdenticalPriceValueOfSameCurrency(final float firstValue, final float secondValue) {
        // Two prices match when their difference is under 0.001. For example, 0.5f and 0.5004f
        // match, but 0.5f and 0.502f do not.
        return Math.abs(firstValue - secondValue) < 0.001;
    }

    @JsonProperty("StoreID")
    public int getStoreID() {
        return mStoreID;
    }

    @JsonProperty("StoreID")
    public void setStoreID(int storeID) {
        this.mStoreID = storeID;
    }

    @JsonProperty("PriceBeforeOffer")
    public float getPriceBeforeOffer() {
        return mPriceBeforeOffer;
    }

    @JsonProperty("PriceBeforeOffer")
    public void setPriceBeforeOffer(float priceBeforeOffer) {
        this.mPriceBeforeOffer = priceBeforeOffer;
    }

    @JsonProperty("PriceAfterOffer")
    public float getPriceAfterOffer() {
        return mPriceAfterOffer;
    }

    @JsonProperty("PriceAfterOffer")
    public void setPriceAfterOffer(float priceAfterOffer) {
        this.mPriceAfterOffer = priceAfterOffer;
    }

    /**
     * Returns the before-offer value as plain text through String.valueOf, not as a currency
     * string. For example, 2.5f gives 2.5 and 3f gives 3.0. JsonIgnore keeps it out of the JSON
     * output.
     */
    @JsonIgnore
    public String getPrice() {
        return String.valueOf(getPriceBeforeOffer());
    }

    /**
     * Reads the before-offer value; the after-offer value is never returned here.
     */
    @JsonIgnore
    public float getPriceValue() {
        return getPriceBeforeOffer();
    }

    /**
     * Writes into the before-offer field, so getPrice and getPriceBeforeOffer both show the new
     * value. For example, setPriceValue(4f) makes getPrice return 4.0.
     */
    @JsonIgnore
    public void setPriceValue(final float price) {
        setPriceBeforeOffer(price);
    }

}

/*
 * Describes a product's price: a numeric value, a display string, optional cashback, offer and
 * per-unit details, a percentage delta and an inventory-mode string. Jackson reads it from JSON
 * and ignores unknown keys, and the Parcelable methods carry it between Android components in a
 * fixed field order. setPrice stores an N/A price as an empty string. The static helpers format a
 * float as a pound string and compare two float prices within a small tolerance.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonIgnoreType;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

import java.text.DecimalFormat;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceInfo implements Parcelable {

    /**
     * Only the inventory-mode key has a named constant. The other JSON keys are written inline on
     * each field and accessor, so both places must change together.
     */
    private static final String PROPERTY_NAME_INVENTORY_MODE = "InventoryMode";

    @JsonProperty("PriceValue")
    private float mPriceValue;

    @JsonProperty("Price")
    private String mPrice;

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

    public PriceInfo() {
    }

    /**
     * Creates the entity from the parcel data.
     *
     * @param in the parcel data
     */
    protected PriceInfo(final Parcel in) {
        // Reads the fields in the order writeToParcel writes them. The nested objects use
        // readValue, which reads back the type tag that writeValue stored, so a null nested object
        // comes back as null.
        mPriceValue = in.readFloat();
        mPrice = in.readString();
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
        dest.writeFloat(mPriceValue);
        dest.writeString(mPrice);
        // writeValue is used for the three nested objects because it accepts null and records each
        // value's type before its content.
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
    public static final Creator<PriceInfo> CREATOR = new Creator<PriceInfo>() {
        @Override
        public PriceInfo createFromParcel(final Parcel in) {
            return new PriceInfo(in);
        }

        @Override
        public PriceInfo[] newArray(final int size) {
            return new PriceInfo[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_INVENTORY_MODE)
    public String getInventoryMode() {
        return mInventoryMode;
    }

    /**
     * JsonIgnore keeps this out of JSON. It converts the stored inventory-mode text through
     * Product.EInventoryMode.fromText on every call rather than keeping the result.
     */
    @JsonIgnore
    public Product.EInventoryMode getInventoryModeEnum() {
        return Product.EInventoryMode.fromText(getInventoryMode());
    }

    @JsonProperty(PROPERTY_NAME_INVENTORY_MODE)
    public void setInventoryMode(String inventoryMode) {
        this.mInventoryMode = inventoryMode;
    }

    @JsonProperty("PriceValue")
    public float getPriceValue() {
        return mPriceValue;
    }

    @JsonProperty("PriceValue")
    public void setPriceValue(float priceValue) {
        this.mPriceValue = priceValue;
    }

    @JsonProperty("Price")
    public String getPrice() {
        return mPrice;
    }

    @JsonProperty("Price")
    public void setPrice(final String price) {
        // When JavaUtils.equalsIgnoreCase matches the incoming text against N/A, an empty string
        // is stored instead. Any other value is stored as given.
        if (JavaUtils.equalsIgnoreCase(price, "N/A")) {
            this.mPrice = "";
        } else {
            this.mPrice = price;
        }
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
     * JsonIgnoreType makes Jackson skip any property of this enum type.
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

        // A null currency skips the switch, and the method returns null.
        if (currency != null) {

            switch (currency) {
                case POUND:
                    // Values of one pound or more get the major symbol and two decimals through
                    // String.format, which follows the default locale. For example, 2.5f gives
                    // £2.50 where the locale uses a dot.
                    if (priceValue >= 1.0f) {
                        strPrice = currency.getMajor() + String.format("%.2f", priceValue);
                    } else {
                        // Zero gives an empty string rather than 0p.
                        if (priceValue == 0f) {
                            strPrice = "";
                        } else {
                            // Values below one are shown in pence. 0.5f becomes 50 and then 50p,
                            // and 0.125f becomes 12.5p, because the pattern drops trailing zeros
                            // and keeps at most two decimals.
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
        // Treats two floats as equal when they differ by less than 0.001, so 1.0f and 1.0005f
        // match while 1.0f and 1.002f do not. An exact == test would fail on float rounding
        // differences.
        return Math.abs(firstValue - secondValue) < 0.001;
    }
}

/*
 * Pairs a store's numeric id and name with its PriceInfoComparison, so the group can be read from
 * JSON and sent through an Android Parcel. Jackson maps the keys Id, Name and PriceInfo onto the
 * fields and setters and ignores unknown keys. The parcel constructor reads an int, a string and
 * then the nested parcelable, in the same order that writeToParcel writes them.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceComparison implements Parcelable {

    /**
     * The store id and name come from the JSON keys Id and Name, not from keys that repeat the
     * word store.
     */
    private static final String PROPERTY_NAME_STORE_ID = "Id";
    private static final String PROPERTY_NAME_STORE_NAME = "Name";
    private static final String PROPERTY_NAME_PRICE_INFO = "PriceInfo";

    @JsonProperty(PROPERTY_NAME_STORE_ID)
    private int mStoreId;

    @JsonProperty(PROPERTY_NAME_STORE_NAME)
    private String mStoreName;

    @JsonProperty(PROPERTY_NAME_PRICE_INFO)
    private PriceInfoComparison mPriceInfo;

    public PriceComparison() {
    }

    /**
     * Creates the entity from the parcel data.
     *
     * @param in the parcel data
     */
    protected PriceComparison(final Parcel in) {
        mStoreId = in.readInt();
        mStoreName = in.readString();
        // The nested object is read with PriceInfoComparison's class loader so that its CREATOR
        // can be found. readParcelable gives null when a null value was written.
        mPriceInfo = in.readParcelable(PriceInfoComparison.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(mStoreId);
        dest.writeString(mStoreName);
        // The received flags are passed on, so the nested object writes itself under the same
        // conditions as this one.
        dest.writeParcelable(mPriceInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator interface.
     */
    public static final Creator<PriceComparison> CREATOR = new Creator<PriceComparison>() {
        @Override
        public PriceComparison createFromParcel(final Parcel in) {
            return new PriceComparison(in);
        }

        @Override
        public PriceComparison[] newArray(final int size) {
            return new PriceComparison[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_STORE_ID)
    public int getStoreId() {
        return mStoreId;
    }

    @JsonProperty(PROPERTY_NAME_STORE_ID)
    public void setStoreId(int storeId) {
        this.mStoreId = storeId;
    }

    @JsonProperty(PROPERTY_NAME_STORE_NAME)
    public String getStoreName() {
        return mStoreName;
    }

    @JsonProperty(PROPERTY_NAME_STORE_NAME)
    public void setStoreName(String storeName) {
        this.mStoreName = storeName;
    }

    @JsonProperty(PROPERTY_NAME_PRICE_INFO)
    public PriceInfoComparison getPriceInfo() {
        return mPriceInfo;
    }

    @JsonProperty(PROPERTY_NAME_PRICE_INFO)
    public void setPriceInfo(PriceInfoComparison priceInfo) {
        this.mPriceInfo = priceInfo;
    }

}

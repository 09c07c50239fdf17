/*
 * Carries ad placement settings (interval, maximum count, groups, product families, store and
 * brands) that Jackson fills from JSON and Android passes between components as a Parcel.
 * writeToParcel and the Parcel constructor handle the six fields in the same order. Both
 * subclasses call into this class first and then add their own field, so these six values always
 * lead the parcel.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DartGetList extends DartABS {
    private static final String PROPERTY_NAME_AD_INTERVAL = "ad_interval";
    private static final String PROPERTY_NAME_MAX_ADS = "max_ads";

    // content properties
    @JsonProperty(PROPERTY_NAME_AD_INTERVAL)
    private int mAdInterval;
    @JsonProperty(PROPERTY_NAME_MAX_ADS)
    private int mMaxAds;
    @JsonProperty("groups")
    private String mGroups;
    @JsonProperty("productfamilies")
    private String mProductfamilies;
    @JsonProperty("store")
    private int mStore;
    @JsonProperty("brands")
    private String mBrands;

    @JsonProperty(PROPERTY_NAME_AD_INTERVAL)
    public int getAdInterval() {
        return mAdInterval;
    }

    @JsonProperty(PROPERTY_NAME_AD_INTERVAL)
    public void setAdInterval(int pAdInterval) {
        mAdInterval = pAdInterval;
    }

    @JsonProperty(PROPERTY_NAME_MAX_ADS)
    public int getMaxAds() {
        return mMaxAds;
    }

    @JsonProperty(PROPERTY_NAME_MAX_ADS)
    public void setMaxAds(int pMaxAds) {
        mMaxAds = pMaxAds;
    }

    @JsonProperty("groups")
    public String getGroups() {
        return mGroups;
    }

    @JsonProperty("groups")
    public void setGroups(String pGroups) {
        mGroups = pGroups;
    }

    @JsonProperty("productfamilies")
    public String getProductfamilies() {
        return mProductfamilies;
    }

    @JsonProperty("productfamilies")
    public void setProductfamilies(String pProductfamilies) {
        mProductfamilies = pProductfamilies;
    }

    @JsonProperty("store")
    public int getStore() {
        return mStore;
    }

    @JsonProperty("store")
    public void setStore(int pStore) {
        mStore = pStore;
    }

    @JsonProperty("brands")
    public String getBrands() {
        return mBrands;
    }

    @JsonProperty("brands")
    public void setBrands(String pBrands) {
        mBrands = pBrands;
    }

    /**
     * Order is ad interval, max ads, groups, product families, store, brands, and the protected
     * constructor reads in that order; swapping any two steps would give every later field the
     * wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAdInterval);
        dest.writeInt(mMaxAds);
        dest.writeString(mGroups);
        dest.writeString(mProductfamilies);
        dest.writeInt(mStore);
        dest.writeString(mBrands);
    }

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument
     * constructor, which Jackson uses to create the object before filling it.
     */
    public DartGetList() {
    }

    /**
     * Protected so DartGetProductDetails and DartGetShelf can read these six values with super(in)
     * before reading their own.
     */
    protected DartGetList(Parcel in) {
        mAdInterval = in.readInt();
        mMaxAds = in.readInt();
        mGroups = in.readString();
        mProductfamilies = in.readString();
        mStore = in.readInt();
        mBrands = in.readString();
    }

    /**
     * Builds plain DartGetList instances only; each subclass declares its own CREATOR so that its
     * extra field is read as well.
     */
    public static final Parcelable.Creator<DartGetList> CREATOR = new Parcelable.Creator<DartGetList>() {
        @Override
        public DartGetList createFromParcel(Parcel source) {
            return new DartGetList(source);
        }

        @Override
        public DartGetList[] newArray(int size) {
            return new DartGetList[size];
        }
    };
}

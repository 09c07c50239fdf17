/*
 * Carries CoolaData product attributes as a Jackson-mapped CoolaDataItem that can also travel in
 * an Android Parcel: category, shelf, department, brand, a saving amount and an on-offer flag. The
 * public no-argument constructor serves Jackson, and only CREATOR reaches the private parcel
 * constructor. Fields are parcelled in declaration order, and the boolean is carried as one byte.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CoolaDataProductItem extends CoolaDataItem implements Parcelable {

    private static final String PROPERTY_NAME_CATEGORY   = "category";
    private static final String PROPERTY_NAME_SHELF      = "shelf";
    private static final String PROPERTY_NAME_DEPARTMENT = "department";
    private static final String PROPERTY_NAME_BRAND      = "brand";
    private static final String PROPERTY_NAME_SAVING_AMOUNT   = "saving_amount";
    private static final String PROPERTY_NAME_IS_ON_OFFER ="is_on_offer";


    /**
     * These keys are lowercase with underscores, unlike the capitalized keys used in Allergies or
     * CashBackInfo.
     */
    @JsonProperty(PROPERTY_NAME_CATEGORY)
    private String mCategory;

    @JsonProperty(PROPERTY_NAME_SHELF)
    private String mShelf;

    @JsonProperty(PROPERTY_NAME_DEPARTMENT)
    private String mDepartment;

    @JsonProperty(PROPERTY_NAME_BRAND)
    private String mBrand;

    /**
     * A primitive int, so an absent saving_amount reads as 0.
     */
    @JsonProperty(PROPERTY_NAME_SAVING_AMOUNT)
    private int mSavingAmount;

    @JsonProperty(PROPERTY_NAME_IS_ON_OFFER)
    private boolean mIsOnOffer;

    public CoolaDataProductItem(){}

    @JsonIgnore
    private CoolaDataProductItem(Parcel in) {
        // The order must mirror writeToParcel exactly: four strings, an int, then a byte.
        mCategory = in.readString();
        mShelf = in.readString();
        mDepartment = in.readString();
        mBrand = in.readString();
        mSavingAmount = in.readInt();
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        mIsOnOffer = in.readByte() != 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCategory);
        dest.writeString(mShelf);
        dest.writeString(mDepartment);
        dest.writeString(mBrand);
        dest.writeInt(mSavingAmount);
        // The flag is stored as one byte, 1 for true and 0 for false, matching the read in the
        // parcel constructor.
        dest.writeByte((byte) (mIsOnOffer ? 1 : 0));
    }

    @Override
    @JsonIgnore
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances and arrays through CREATOR, which is the only caller of the
     * private constructor.
     */
    @JsonIgnore
    public static final Creator<CoolaDataProductItem> CREATOR = new Creator<CoolaDataProductItem>() {
        @Override
        public CoolaDataProductItem createFromParcel(Parcel in) {
            return new CoolaDataProductItem(in);
        }

        @Override
        public CoolaDataProductItem[] newArray(int size) {
            return new CoolaDataProductItem[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_CATEGORY)
    public String getCategory() {
        return mCategory;
    }

    @JsonProperty(PROPERTY_NAME_CATEGORY)
    public void setCategory(String category) {
        this.mCategory = category;
    }

    @JsonProperty(PROPERTY_NAME_SHELF)
    public String getShelf() {
        return mShelf;
    }

    @JsonProperty(PROPERTY_NAME_SHELF)
    public void setShelf(String shelf) {
        this.mShelf = shelf;
    }

    @JsonProperty(PROPERTY_NAME_DEPARTMENT)
    public String getDepartment() {
        return mDepartment;
    }

    @JsonProperty(PROPERTY_NAME_DEPARTMENT)
    public void setDepartment(String department) {
        this.mDepartment = department;
    }

    @JsonProperty(PROPERTY_NAME_BRAND)
    public String getBrand() {
        return mBrand;
    }

    @JsonProperty(PROPERTY_NAME_BRAND)
    public void setBrand(String brand) {
        this.mBrand = brand;
    }

    @JsonProperty(PROPERTY_NAME_SAVING_AMOUNT)
    public int getSavingAmount() {
        return mSavingAmount;
    }

    @JsonProperty(PROPERTY_NAME_SAVING_AMOUNT)
    public void setSavingAmount(int savingAmount) {
        this.mSavingAmount = savingAmount;
    }

    /**
     * The accessor's name has no effect on the JSON, because the annotation binds it to
     * is_on_offer.
     */
    @JsonProperty(PROPERTY_NAME_IS_ON_OFFER)
    public boolean isIsOnOffer() {
        return mIsOnOffer;
    }

    @JsonProperty(PROPERTY_NAME_IS_ON_OFFER)
    public void setIsOnOffer(boolean isOnOffer) {
        this.mIsOnOffer = isOnOffer;
    }
}

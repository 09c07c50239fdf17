/*
 * Holds one section entry read from JSON: a selection flag, a product count, two name strings and
 * an icon flag, each bound to a capitalised key. Unknown JSON keys are skipped instead of failing
 * the read, and absent keys leave a field at its Java default. The same five fields also travel
 * through an Android Parcel. There, writeToParcel and the private Parcel constructor must handle
 * them in one fixed order, and CREATOR is what Android calls to rebuild instances.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SectionItem implements Parcelable {
    /**
     * Each key string is shared by a field and its getter and setter, so changing one constant
     * renames the key in all three annotations at once.
     */
    private static final String PROPERTY_NAME_IS_SELECTED = "IsSelected";
    private static final String PROPERTY_NAME_PRODUCT_COUNT = "ProductCount";
    private static final String PROPERTY_NAME_FRIENDLY_NAME = "FriendlyName";
    private static final String PROPERTY_NAME_NAME = "Name";
    private static final String PROPERTY_NAME_HAS_ICON = "HasIcon";

    @JsonProperty(PROPERTY_NAME_IS_SELECTED) private boolean mIsSelected;
    @JsonProperty(PROPERTY_NAME_PRODUCT_COUNT) private int mProductCount;
    @JsonProperty(PROPERTY_NAME_FRIENDLY_NAME) private String mFriendlyName;
    @JsonProperty(PROPERTY_NAME_NAME) private String mName;
    @JsonProperty(PROPERTY_NAME_HAS_ICON) private boolean mHasIcon;

    /**
     * Leaves every field at its default (false, 0, null) until setters or JSON binding fill it in.
     */
    protected SectionItem() {
    }

    /**
     * Reads in the exact order writeToParcel wrote: flag byte, int, two strings, flag byte. Any
     * other order would shift every later value.
     */
    private SectionItem(Parcel in) {
        mIsSelected = in.readByte() != 0;
        mProductCount = in.readInt();
        mFriendlyName = in.readString();
        mName = in.readString();
        mHasIcon = in.readByte() != 0;
    }

    @JsonProperty(PROPERTY_NAME_IS_SELECTED)
    public boolean isIsSelected() {
        return mIsSelected;
    }

    @JsonProperty(PROPERTY_NAME_IS_SELECTED)
    public void setIsSelected(boolean pIsSelected) {
        this.mIsSelected = pIsSelected;
    }

    @JsonProperty(PROPERTY_NAME_PRODUCT_COUNT)
    public int getProductCount() {
        return mProductCount;
    }

    @JsonProperty(PROPERTY_NAME_PRODUCT_COUNT)
    public void setProductCount(int pProductCount) {
        this.mProductCount = pProductCount;
    }

    @JsonProperty(PROPERTY_NAME_FRIENDLY_NAME)
    public String getFriendlyName() {
        return mFriendlyName;
    }

    @JsonProperty(PROPERTY_NAME_FRIENDLY_NAME)
    public void setFriendlyName(String pFriendlyName) {
        this.mFriendlyName = pFriendlyName;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public String getName() {
        return mName;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public void setName(String pName) {
        this.mName = pName;
    }

    @JsonProperty(PROPERTY_NAME_HAS_ICON)
    public boolean isHasIcon() {
        return mHasIcon;
    }

    @JsonProperty(PROPERTY_NAME_HAS_ICON)
    public void setHasIcon(boolean pHasIcon) {
        this.mHasIcon = pHasIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0. The Parcel constructor turns any non-zero
        // byte back into true.
        dest.writeByte((byte) (mIsSelected ? 1 : 0));
        dest.writeInt(mProductCount);
        dest.writeString(mFriendlyName);
        dest.writeString(mName);
        dest.writeByte((byte) (mHasIcon ? 1 : 0));
    }

    public static final Creator<SectionItem> CREATOR = new Creator<SectionItem>() {
        @Override
        public SectionItem createFromParcel(Parcel in) {
            return new SectionItem(in);
        }

        @Override
        public SectionItem[] newArray(int size) {
            return new SectionItem[size];
        }
    };
}

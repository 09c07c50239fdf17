package com.jalneren.mysuperlist.shelves;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalneren.mysuperlist.rest.entities.data.SectionItem;

/**
 * This object allows filtering of the shelf.
 * Contains both the where and how to filter.
 */
public class ShelfFilterCondition implements Parcelable {
    /** The where to filter */
    private String mKey;
    /** holds both the how to filter and additional data (e.g. description) */
    private SectionItem mSectionItem;

    public ShelfFilterCondition(String key, SectionItem sectionItem) {
        this.mKey = key;
        this.mSectionItem = sectionItem;
    }

    /**
     * Fields are read in the same order writeToParcel writes them: key, then section item.
     */
    protected ShelfFilterCondition(Parcel in) {
        mKey = in.readString();
        mSectionItem = (SectionItem) in.readValue(SectionItem.class.getClassLoader());
    }

    public static final Creator<ShelfFilterCondition> CREATOR = new Creator<ShelfFilterCondition>() {
        @Override
        public ShelfFilterCondition createFromParcel(Parcel in) {
            return new ShelfFilterCondition(in);
        }

        @Override
        public ShelfFilterCondition[] newArray(int size) {
            return new ShelfFilterCondition[size];
        }
    };

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        this.mKey = key;
    }

    /** @return holds both the how to filter and additional data (e.g. description). */
    public SectionItem getSectionItem() {
        return mSectionItem;
    }

    /** @param sectionItem holds both the how to filter and additional data (e.g. description). */
    public void setSectionItem(SectionItem sectionItem) {
        this.mSectionItem = sectionItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor. writeValue accepts only types
        // Parcel supports, such as Parcelable or Serializable, so SectionItem must be one of them.
        dest.writeString(mKey);
        dest.writeValue(mSectionItem);
    }
}

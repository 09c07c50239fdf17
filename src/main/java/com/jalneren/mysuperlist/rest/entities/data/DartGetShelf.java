/*
 * Extends DartGetList with a shelf string from the "shelf" JSON key, which is stored in the parcel
 * after the six inherited fields.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DartGetShelf extends DartGetList {
    private static final String PROPERTY_NAME_SHELF = "shelf";

    @JsonProperty(PROPERTY_NAME_SHELF)
    private String mShelf;

    @JsonProperty(PROPERTY_NAME_SHELF)
    public String getShelf() {
        return mShelf;
    }

    @JsonProperty(PROPERTY_NAME_SHELF)
    public void setShelf(String pShelf) {
        mShelf = pShelf;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written after the inherited fields to match the constructor, which runs super(in) first
        // and reads the shelf string last.
        super.writeToParcel(dest, flags);
        dest.writeString(mShelf);
    }

    public DartGetShelf() {
    }

    protected DartGetShelf(Parcel in) {
        super(in);
        mShelf = in.readString();
    }

    /**
     * Rebuilds parcels as DartGetShelf so the shelf string is read; DartGetList.CREATOR reads only
     * the six shared fields.
     */
    public static final Parcelable.Creator<DartGetShelf> CREATOR = new Parcelable.Creator<DartGetShelf>() {
        @Override
        public DartGetShelf createFromParcel(Parcel source) {
            return new DartGetShelf(source);
        }

        @Override
        public DartGetShelf[] newArray(int size) {
            return new DartGetShelf[size];
        }
    };
}

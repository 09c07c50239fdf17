/*
 * Extends Shelf with two JSON string fields, Key and Image, and carries them through an Android
 * Parcel after whatever the parent writes. The Parcel constructor calls super(in) before reading
 * its own two strings, matching writeToParcel, which writes the parent first and then key and
 * image. If the parent's read and write ever disagreed in length, both strings here would come
 * back misaligned.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShelfGetPlanogram extends Shelf {
    /**
     * Lets Android rebuild this subtype from a Parcel through the Parcel constructor below.
     */
    @JsonIgnore public static final Parcelable.Creator<ShelfGetPlanogram> CREATOR = new Parcelable.Creator<ShelfGetPlanogram>() {
        @Override
        public ShelfGetPlanogram createFromParcel(Parcel in) {
            return new ShelfGetPlanogram(in);
        }

        @Override
        public ShelfGetPlanogram[] newArray(int size) {
            return new ShelfGetPlanogram[size];
        }
    };
    private static final String PROPERTY_NAME_KEY = "Key";
    private static final String PROPERTY_NAME_IMAGE = "Image";
    @JsonProperty(PROPERTY_NAME_KEY) private String mKey;
    @JsonProperty(PROPERTY_NAME_IMAGE) private String mImage;

    public ShelfGetPlanogram() {
    }

    protected ShelfGetPlanogram(Parcel in) {
        super(in);
        mKey = in.readString();
        mImage = in.readString();
    }

    @JsonProperty(PROPERTY_NAME_KEY)
    public String getKey() {
        return mKey;
    }

    @JsonProperty(PROPERTY_NAME_KEY)
    public void setKey(String pKey) {
        this.mKey = pKey;
    }

    @JsonProperty(PROPERTY_NAME_IMAGE)
    public String getImage() {
        return mImage;
    }

    @JsonProperty(PROPERTY_NAME_IMAGE)
    public void setImage(String pImage) {
        this.mImage = pImage;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay first, because the Parcel constructor reads the parent's values before key and
        // image.
        super.writeToParcel(dest, flags);
        dest.writeString(mKey);
        dest.writeString(mImage);
    }
}

package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link Folder} class is a POJO container class for the JSON data returned by the REST API. This class is used
 * to derive POJO objects from the JSON structure by using the Jackson library.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Folder implements Parcelable{

    //region Property Names

    private static final String PROPERTY_NAME_IMAGE_URL = "ImageUrl";
    private static final String PROPERTY_NAME_DISPLAY_NAME = "DisplayName";
    private static final String PROPERTY_NAME_SHORT_FRIENDLY_NAME = "ShortFriendlyName";
    private static final String PROPERTY_NAME_CHILDREN = "Children";

    //endregion

    //region Properties

    @JsonProperty(PROPERTY_NAME_DISPLAY_NAME)
    private String mDisplayName;

    @JsonProperty(PROPERTY_NAME_SHORT_FRIENDLY_NAME)
    private String mShortFriendlyName;

    @JsonProperty(PROPERTY_NAME_IMAGE_URL)
    private String mImageUrl;

    /**
     * Children holds more Folder objects, so the JSON tree can be any depth. Deserializing and
     * parcelling both recurse once per level.
     */
    @JsonProperty(PROPERTY_NAME_CHILDREN)
    private List<Folder> mChildren;

    //endregion

    //region Construction

    /**
     * Initializes a new empty instance of the {@link Folder} class.
     */
    public Folder() {
    }

    //endregion

    //region Parcelable

    protected Folder(Parcel in) {
        // The parcel order is display name, short friendly name, image URL, then children. This
        // differs from the order of the property constants, and writeToParcel must keep the same
        // order.
        mDisplayName = in.readString();
        mShortFriendlyName = in.readString();
        mImageUrl = in.readString();
        // A null child list, such as one left when Children is missing from the JSON, is read back
        // from the parcel as an empty list.
        mChildren = new ArrayList<>();
        // Each child was written with its class name and is rebuilt through this class loader and
        // Folder's CREATOR. That in turn reads its own children.
        in.readList(mChildren, Folder.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDisplayName);
        dest.writeString(mShortFriendlyName);
        dest.writeString(mImageUrl);
        // The recursion goes as deep as the folder tree.
        dest.writeList(mChildren);
    }

    @JsonIgnore
    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written at any level of the tree.
        return 0;
    }

    //endregion

    //region Properties

    /**
     * Property "ImageUrl". This property is used to determine the folder image URL.
     *
     * @return Returns the folder image URL.
     */
    @JsonProperty(PROPERTY_NAME_IMAGE_URL)
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Property "ImageUrl". This property is used to set the folder image URL.
     *
     * @param imageUrl the image URL.
     */
    @JsonProperty(PROPERTY_NAME_IMAGE_URL)
    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * Property "Children". This property is used to determine the child folders.
     *
     * @return Returns the child folders.
     */
    @JsonProperty(PROPERTY_NAME_CHILDREN)
    public List<Folder> getChildren() {
        return mChildren;
    }

    /**
     * Property "Children". This property is used to set the child folders.
     *
     * @param children the child folders.
     */
    @JsonProperty(PROPERTY_NAME_CHILDREN)
    public void setChildren(List<Folder> children) {
        this.mChildren = children;
    }

    /**
     * Property "DisplayName". This property is used to determine the display name.
     *
     * @return Returns the display name.
     */
    @JsonProperty(PROPERTY_NAME_DISPLAY_NAME)
    public String getDisplayName() {
        return mDisplayName;
    }

    /**
     * Property "DisplayName". This property is used to set the display name.
     *
     * @param displayName the display name.
     */
    @JsonProperty(PROPERTY_NAME_DISPLAY_NAME)
    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    /**
     * Property "ShortFriendlyName". This property is used determine the short friendly name.
     *
     * @return Returns the short friendly name.
     */
    @JsonProperty(PROPERTY_NAME_SHORT_FRIENDLY_NAME)
    public String getShortFriendlyName() {
        return mShortFriendlyName;
    }

    /**
     * Property "ShortFriendlyName". This property is used to set the short friendly name.
     *
     * @param shortFriendlyName the short friendly name.
     */
    @JsonProperty(PROPERTY_NAME_SHORT_FRIENDLY_NAME)
    public void setShortFriendlyName(String shortFriendlyName) {
        this.mShortFriendlyName = shortFriendlyName;
    }

    //endregion
}

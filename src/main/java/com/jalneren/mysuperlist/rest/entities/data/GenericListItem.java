package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The {@link GenericListItem} class is a POJO container class for the JSON data returned by the REST API.
 * This class is used to derive POJO objects from the JSON structure by using the Jackson library.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericListItem implements Parcelable {

    //region Property Names

    private static final String PROPERTY_NAME_IS_DONE = "IsDone";
    private static final String PROPERTY_NAME_DISPLAY_VALUE = "DisplayValue";
    private static final String PROPERTY_NAME_QUERY_VALUE = "QueryValue";

    //endregion

    //region Properties

    @JsonIgnore
    private boolean mIsInEditMode;

    @JsonProperty(PROPERTY_NAME_IS_DONE)
    private boolean mIsDone;

    @JsonProperty(PROPERTY_NAME_DISPLAY_VALUE)
    private String mDisplayValue;

    @JsonProperty(PROPERTY_NAME_QUERY_VALUE)
    private String mQueryValue;

    //endregion

    //region Construction

    /**
     * Initializes a new empty instance of the {@link GenericListItem} class.
     */
    public GenericListItem() {
    }

    //endregion

    //region Properties

    /**
     * This property is used to determine whether this item is in edit mode.
     *
     * @return Returns true if the item is in edit mode and false otherwise.
     */
    @JsonIgnore
    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    /**
     * This property is used to set whether this item is in edit mode.
     *
     * @param isInEditMode When true the item is in edit mode and false otherwise.
     */
    @JsonIgnore
    public void setIsInEditMode(boolean isInEditMode) {
        // Edit mode is never read from or written to JSON, so an item built from the API response
        // always starts with it false.
        mIsInEditMode = isInEditMode;
    }

    /**
     * Property "IsDone". This property is used to determine whether the item is completed.
     *
     * @return Returns true if completed and false otherwise.
     */
    @JsonProperty(PROPERTY_NAME_IS_DONE)
    public boolean isDone() {
        return mIsDone;
    }

    /**
     * Property "IsDone". This property is used to set whether the item is completed.
     *
     * @param done Set to true if completed and false otherwise.
     */
    @JsonProperty(PROPERTY_NAME_IS_DONE)
    public void setIsDone(boolean done) {
        // The annotations tie this setter and isDone() to the same "IsDone" key. Without them,
        // Jackson would derive different property names from the two method names.
        mIsDone = done;
    }

    /**
     * Property "DisplayValue". This property is used to determine the display value for the item.
     *
     * @return Returns the display value for the item.
     */
    @JsonProperty(PROPERTY_NAME_DISPLAY_VALUE)
    public String getDisplayValue() {
        return mDisplayValue;
    }

    /**
     * Property "DisplayValue". This property is used to set the display value for the item.
     *
     * @param displayValue The display value for the item.
     */
    @JsonProperty(PROPERTY_NAME_DISPLAY_VALUE)
    public void setDisplayValue(String displayValue) {
        mDisplayValue = displayValue;
    }

    /**
     * Property "QueryValue". This property is used to determine the query value for the item.
     *
     * @return Returns the query value for the item.
     */
    @JsonProperty(PROPERTY_NAME_QUERY_VALUE)
    public String getQueryValue() {
        return mQueryValue;
    }

    /**
     * Property "QueryValue". This property is used to set the query value for the item.
     *
     * @param queryValue The query value for the item.
     */
    @JsonProperty(PROPERTY_NAME_QUERY_VALUE)
    public void setQueryValue(String queryValue) {
        mQueryValue = queryValue;
    }

    //endregion

    //region Parcelable Implementation

    /**
     * Required by Parcelable implementation.
     */
    @JsonIgnore
    public static final Creator<GenericListItem> CREATOR = new Creator<GenericListItem>() {
        // GenericList calls this CREATOR directly in readTypedList, without reading a class name
        // from the parcel.
        @Override
        public GenericListItem createFromParcel(Parcel source) {
            return new GenericListItem(source);
        }

        @Override
        public GenericListItem[] newArray(int size) {
            return new GenericListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @JsonIgnore
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go into the parcel as one byte each, 1 or 0. The edit-mode flag is kept out of
        // JSON but is parcelled, so it survives a parcel round trip.
        dest.writeByte(mIsInEditMode ? (byte) 1 : (byte) 0);
        dest.writeByte(mIsDone ? (byte) 1 : (byte) 0);
        dest.writeString(mDisplayValue);
        dest.writeString(mQueryValue);
    }

    /**
     * Required by Parcelable implementation.
     */
    @JsonIgnore
    private GenericListItem(Parcel in) {
        // Reads follow the write order: edit mode, done, display value, query value. Any nonzero
        // byte reads as true.
        mIsInEditMode = in.readByte() != 0;
        mIsDone = in.readByte() != 0;
        mDisplayValue = in.readString();
        mQueryValue = in.readString();
    }

    //endregion


}

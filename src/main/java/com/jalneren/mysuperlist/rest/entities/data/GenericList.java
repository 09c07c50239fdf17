package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link GenericList} class is a POJO container class for the JSON data returned by the REST API.
 * This class is used to derive POJO objects from the JSON structure by using the Jackson library.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericList implements Parcelable {

    //region Property Names

    private static final String PROPERTY_NAME_ITEMS = "items";

    //endregion

    //region Properties

    @JsonProperty(PROPERTY_NAME_ITEMS)
    private List<GenericListItem> mGenericListItems;

    //endregion

    //region Construction

    /**
     * Initializes a new empty instance of the {@link GenericList} class.
     */
    public GenericList() {
    }

    //endregion

    //region Properties

    /**
     * Property "items". This property is used to determine the list of generic list items.
     *
     * @return Returns the list of generic list items.
     */
    @JsonProperty(PROPERTY_NAME_ITEMS)
    public List<GenericListItem> getGenericListItems() {
        return mGenericListItems;
    }

    /**
     * Property "items". This property is used to set the list of generic list items.
     *
     * @param genericListItems The list of generic list items.
     */
    @JsonProperty(PROPERTY_NAME_ITEMS)
    public void setGenericListItems(List<GenericListItem> genericListItems) {
        // The JSON key is lowercase "items", unlike the capitalised keys of the other classes, and
        // Jackson matches it exactly.
        mGenericListItems = genericListItems;
    }

    //endregion

    //region Parcelable Implementation

    /**
     * Required by Parcelable implementation.
     */
    public static final Creator<GenericList> CREATOR = new Creator<GenericList>() {
        // The fully qualified names refer to this same class.
        @Override
        public com.jalneren.mysuperlist.rest.entities.data.GenericList createFromParcel(Parcel source) {
            return new com.jalneren.mysuperlist.rest.entities.data.GenericList(source);
        }

        @Override
        public com.jalneren.mysuperlist.rest.entities.data.GenericList[] newArray(int size) {
            return new com.jalneren.mysuperlist.rest.entities.data.GenericList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores no class names, so every element is rebuilt as a plain
        // GenericListItem by its CREATOR, and a subclass would lose its extra fields. A null list
        // is written as a length of -1.
        dest.writeTypedList(mGenericListItems);
    }

    /**
     * Required by Parcelable implementation.
     */
    private GenericList(Parcel in) {
        // readTypedList fills the given list in place. A list written as null comes back empty,
        // not null.
        mGenericListItems = new ArrayList<>();
        in.readTypedList(mGenericListItems, GenericListItem.CREATOR);
    }

    //endregion
}

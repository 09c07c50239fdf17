package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link DepartmentGetListV2} class is a POJO container class for the JSON data returned by the REST API. This
 * class inherits from the {@link Department} class. This class is used to derive POJO objects from the JSON structure
 * by using the Jackson library.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepartmentGetListV2 extends Department {

    //region Property Names

    private static final String PROPERTY_NAME_ID = "ID";
    /**
     * "BestOffersShelf" and "Items" are exact JSON keys, and Jackson matches them case-sensitively
     * by default, so changing a constant changes which key is bound.
     */
    private static final String PROPERTY_NAME_BEST_OFFERS_SHELF = "BestOffersShelf";
    private static final String PROPERTY_NAME_ITEMS = "Items";

    //endregion

    //region Properties

    @JsonProperty(PROPERTY_NAME_ID)
    private String mId;

    @JsonProperty(PROPERTY_NAME_BEST_OFFERS_SHELF)
    private String mBestOffersShelf;

    /**
     * Items stays null when the key is missing from the JSON, but after a parcel round trip a null
     * list comes back as an empty list.
     */
    @JsonProperty(PROPERTY_NAME_ITEMS)
    private List<DepartmentGetListItem> mItems;

    //endregion

    //region Construction

    public DepartmentGetListV2() { }

    //endregion

    @JsonIgnore
    public static final Parcelable.Creator<DepartmentGetListV2> CREATOR = new Parcelable.Creator<DepartmentGetListV2>() {
        @Override
        public DepartmentGetListV2 createFromParcel(Parcel in) {
            return new DepartmentGetListV2(in);
        }

        @Override
        public DepartmentGetListV2[] newArray(int size) {
            return new DepartmentGetListV2[size];
        }
    };

    /**
     * Reads must follow the order of writeToParcel: the Department fields first through super,
     * then ID, BestOffersShelf and Items. Changing only one side shifts every later value.
     */
    protected DepartmentGetListV2(Parcel in) {
        super(in);

        mId = in.readString();
        mBestOffersShelf = in.readString();
        // readList fills an existing list instead of returning one, so a fresh list is needed
        // here; a null list written by writeList is read back as empty, not null.
        mItems = new ArrayList<>();
        // Elements are restored through this class loader, so it must be able to load the element
        // class.
        in.readList(mItems, DepartmentGetListItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so they sit where the constructor's super(in) reads them.
        super.writeToParcel(dest, flags);

        dest.writeString(mId);
        dest.writeString(mBestOffersShelf);
        dest.writeList(mItems);
    }

    //region Properties

    /**
     * Property "ID". This property is used to determine the id.
     *
     * @return Returns the id.
     */
    @JsonProperty(PROPERTY_NAME_ID)
    public String getId() {
        return mId;
    }

    /**
     * Property "ID". This property is used to set the id.
     *
     * @param id the id.
     */
    @JsonProperty(PROPERTY_NAME_ID)
    public void setId(String id) {
        mId = id;
    }

    /**
     * Property "BestOffersShelf". This property is used to determine the best offers string.
     *
     * @return Returns the best offers string.
     */
    @JsonProperty(PROPERTY_NAME_BEST_OFFERS_SHELF)
    public String getBestOffersShelf() {
        return mBestOffersShelf;
    }

    /**
     * Property "BestOffersShelf". This property is used to set the best offers string.
     *
     * @param bestOffersShelf the best offers string.
     */
    @JsonProperty(PROPERTY_NAME_BEST_OFFERS_SHELF)
    public void setBestOffersShelf(String bestOffersShelf) {
        mBestOffersShelf = bestOffersShelf;
    }

    /**
     * Property "Items". This property is used to determine the items list.
     *
     * @return Returns the list of items.
     */
    @JsonProperty(PROPERTY_NAME_ITEMS)
    public List<DepartmentGetListItem> getItems() {
        return mItems;
    }

    /**
     * Property "Items". This property is used to set the list of items.
     *
     * @param items the list of items.
     */
    @JsonProperty(PROPERTY_NAME_ITEMS)
    public void setItems(List<DepartmentGetListItem> items) {
        mItems = items;
    }

    //endregion
}

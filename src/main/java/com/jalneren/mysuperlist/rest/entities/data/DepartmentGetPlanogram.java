package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link DepartmentGetPlanogram} class is a POJO container class for the JSON data returned by the REST API. This
 * class inherits from the {@link Department} class. This class is used to derive POJO objects from the JSON structure
 * by using the Jackson library.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepartmentGetPlanogram extends Department {

    //region Property Names

    private static final String PROPERTY_NAME_IMAGE = "Image";
    private static final String PROPERTY_NAME_SHELVES = "Shelves";

    //endregion

    //region Properties

    @JsonProperty(PROPERTY_NAME_IMAGE)
    private String mImage;

    /**
     * Shelves is null when the key is missing from the JSON; once parcelled, a null list is read
     * back as an empty list.
     */
    @JsonProperty(PROPERTY_NAME_SHELVES)
    private List<ShelfGetPlanogram> mShelves;

    //endregion

    //region Construction

    /**
     * Initializes a new instance of the {@link DepartmentGetPlanogram} class.
     */
    public DepartmentGetPlanogram() {
    }

    //endregion

    @JsonIgnore
    public static final Parcelable.Creator<DepartmentGetPlanogram> CREATOR = new Parcelable.Creator<DepartmentGetPlanogram>() {
        @Override
        public DepartmentGetPlanogram createFromParcel(Parcel in) {
            return new DepartmentGetPlanogram(in);
        }

        @Override
        public DepartmentGetPlanogram[] newArray(int size) {
            return new DepartmentGetPlanogram[size];
        }
    };

    /**
     * The read order mirrors writeToParcel: the Department fields via super, then Image, then
     * Shelves. Both methods must change together, or every later value is read into the wrong
     * field.
     */
    protected DepartmentGetPlanogram(Parcel in) {
        super(in);

        mImage = in.readString();
        // readList appends to the given list rather than returning one.
        mShelves = new ArrayList<>();
        in.readList(mShelves, ShelfGetPlanogram.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data is written first because super(in) reads it from the start of the
        // parcel.
        super.writeToParcel(dest, flags);

        dest.writeString(mImage);
        dest.writeList(mShelves);
    }

    //region Properties

    /**
     * Property "Image". This property is used to determine the image.
     *
     * @return Returns the image.
     */
    @JsonProperty(PROPERTY_NAME_IMAGE)
    public String getImage() {
        return mImage;
    }

    /**
     * Property "Image". This property is used to set the image.
     *
     * @param image the image.
     */
    @JsonProperty(PROPERTY_NAME_IMAGE)
    public void setImage(String image) {
        mImage = image;
    }

    /**
     * Property "Shelves". This property is used to determine the planogram shelves data.
     *
     * @return Returns the shelves data.
     */
    @JsonProperty(PROPERTY_NAME_SHELVES)
    public List<ShelfGetPlanogram> getShelves() {
        return mShelves;
    }

    /**
     * Property "Shelves". This property is used to set the planogram  shelves data.
     *
     * @param shelves the information for the shelves.
     */
    @JsonProperty(PROPERTY_NAME_SHELVES)
    public void setShelves(List<ShelfGetPlanogram> shelves) {
        mShelves = shelves;
    }

    //endregion
}

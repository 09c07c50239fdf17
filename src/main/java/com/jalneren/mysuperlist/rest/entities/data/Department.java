/*
 * Holds one department name, which Jackson maps to and from the JSON key "Name" and which travels
 * between Android components as a single string in a Parcel. Jackson builds the object through the
 * public no-argument constructor and the annotated setter, and it skips any JSON keys it does not
 * know.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base of the department entities of the list and the planogram: the department name. Subclasses
 * parcel these fields first, through super.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Department implements Parcelable {

    /**
     * This key is shared by the field, getter and setter annotations, so changing it here renames
     * the JSON key for all three.
     */
    private static final String PROPERTY_NAME_NAME = "Name";

    @JsonProperty(PROPERTY_NAME_NAME)
    private String mName;

    public Department() {
    }

    /**
     * Must read exactly what writeToParcel writes, in the same order.
     */
    protected Department(Parcel in) {
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @JsonIgnore
    public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            // This calls the base constructor, so unparcelling through this CREATOR always gives a
            // plain Department, never a subclass.
            return new Department(in);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_NAME)
    public String getName() {
        return mName;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public void setName(String name) {
        mName = name;
    }
}

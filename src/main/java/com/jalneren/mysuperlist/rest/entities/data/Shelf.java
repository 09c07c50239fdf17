/*
 * Holds one shelf name, which Jackson maps to and from the JSON key "Name" and which is parcelled
 * as a single string. Jackson uses the no-argument constructor and the annotated accessors, and it
 * drops unknown JSON keys without failing.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Base of the shelf entities: the shelf name. Subclasses parcel these fields first, through super.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Shelf implements Parcelable {

    /**
     * The field, getter and setter all take their JSON key from this constant.
     */
    private static final String PROPERTY_NAME_NAME = "Name";

    @JsonProperty(PROPERTY_NAME_NAME)
    private String mName;

    public Shelf() {
    }

    /**
     * Reads the one string that writeToParcel writes; the two must stay in step.
     */
    protected Shelf(Parcel in) {
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonIgnore
    public static final Parcelable.Creator<Shelf> CREATOR = new Parcelable.Creator<Shelf>() {
        @Override
        public Shelf createFromParcel(Parcel in) {
            // This builds the base class, so a subclass needs its own CREATOR to get unparcelled
            // as that subclass.
            return new Shelf(in);
        }

        @Override
        public Shelf[] newArray(int size) {
            return new Shelf[size];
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

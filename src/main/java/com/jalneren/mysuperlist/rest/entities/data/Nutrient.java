/*
 * Represents one nutrient row as four strings: standard, name, serving and light. Jackson fills it
 * from capitalized keys, and it travels between Android components as a Parcelable. The parcel
 * constructor reads the four strings in the same order writeToParcel writes them.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Nutrient implements Parcelable {

    private static final String PROPERTY_NAME_STANDART = "Standart";
    private static final String PROPERTY_NAME_NAME     = "Name";
    private static final String PROPERTY_NAME_SERVING  = "Serving";
    private static final String PROPERTY_NAME_LIGHT    = "Light";

    @JsonProperty(PROPERTY_NAME_STANDART)
    private String mStandart;

    @JsonProperty(PROPERTY_NAME_NAME)
    private String mName;

    @JsonProperty(PROPERTY_NAME_SERVING)
    private String mServing;

    @JsonProperty(PROPERTY_NAME_LIGHT)
    private String mLight;

    /**
     * Jackson needs this no-argument constructor to create the object before it assigns
     * properties.
     */
    public Nutrient() {
    }

    // Parcelable Implementation

    protected Nutrient(Parcel in) {
        // Parcel data has no field names and is read by position, so this order must match
        // writeToParcel exactly: Standart, Name, Serving, Light. Swapping two lines on either side
        // swaps their values after the trip.
        mStandart = in.readString();
        mName = in.readString();
        mServing = in.readString();
        mLight = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract that the Parcel constructor reads back.
        dest.writeString(mStandart);
        dest.writeString(mName);
        dest.writeString(mServing);
        dest.writeString(mLight);
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents, such as file descriptors, in the parcel.
        return 0;
    }

    /**
     * Android finds this static field by its name to rebuild instances from a parcel. newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<Nutrient> CREATOR = new Creator<Nutrient>() {
        @Override
        public Nutrient createFromParcel(Parcel in) {
            return new Nutrient(in);
        }

        @Override
        public Nutrient[] newArray(int size) {
            return new Nutrient[size];
        }
    };

    // Getters & Setters

    @JsonProperty(PROPERTY_NAME_STANDART)
    public String getStandart() {
        return mStandart;
    }

    @JsonProperty(PROPERTY_NAME_STANDART)
    public void setStandart(String standart) {
        mStandart = standart;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public String getName() {
        return mName;
    }

    @JsonProperty(PROPERTY_NAME_NAME)
    public void setName(String name) {
        mName = name;
    }

    @JsonProperty(PROPERTY_NAME_SERVING)
    public String getServing() {
        return mServing;
    }

    @JsonProperty(PROPERTY_NAME_SERVING)
    public void setServing(String serving) {
        mServing = serving;
    }

    @JsonProperty(PROPERTY_NAME_LIGHT)
    public String getLight() { return mLight; }

    @JsonProperty(PROPERTY_NAME_LIGHT)
    public void setLight(String light) {
        mLight = light;
    }

}

/*
 * Holds a nutrition table: titles for the standard and serving units plus a list of Nutrient rows.
 * Jackson fills it from JSON, and it is passed between Android components as a Parcelable. On
 * parceling, the list goes through writeList, which records each element's class so that readList
 * can rebuild Nutrient objects through Nutrient.CREATOR.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Nutrition implements Parcelable {

    private static final String PROPERTY_NAME_NUTRIENTS            = "Nutrients";
    private static final String PROPERTY_NAME_STANDART_UNIT_TITLE  = "StandartUnitTitle";
    private static final String PROPERTY_NAME_SERVING_UNIT_TITLE   = "ServingUnitTitle";

    @JsonProperty(PROPERTY_NAME_STANDART_UNIT_TITLE)
    private String mStandartUnitTitle;

    @JsonProperty(PROPERTY_NAME_SERVING_UNIT_TITLE)
    private String mServingUnitTitle;

    @JsonProperty(PROPERTY_NAME_NUTRIENTS)
    private List<Nutrient> mNutrients;

    /**
     * Jackson needs this no-argument constructor to create the object before it assigns
     * properties.
     */
    public Nutrition() {
    }

    // Parcelable Implementation

    protected Nutrition(Parcel in) {
        // Reads the two titles first and then the list, the same order writeToParcel uses.
        // Changing either side alone shifts every later value.
        mStandartUnitTitle = in.readString();
        mServingUnitTitle = in.readString();
        // A fresh list is filled here, so mNutrients is never null after unparceling. A null list
        // written on the sending side comes back as an empty list.
        mNutrients = new ArrayList<>();
        // readList needs a class loader that can see Nutrient so it can resolve the parcelled
        // class name and its CREATOR.
        in.readList(mNutrients, Nutrient.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStandartUnitTitle);
        dest.writeString(mServingUnitTitle);
        // Each element is written together with its type, so the list may hold only values that
        // Parcel can write, such as Nutrient.
        dest.writeList(mNutrients);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Nutrition> CREATOR = new Creator<Nutrition>() {
        @Override
        public Nutrition createFromParcel(Parcel in) {
            return new Nutrition(in);
        }

        @Override
        public Nutrition[] newArray(int size) {
            return new Nutrition[size];
        }
    };

    // Getters & Setters

    @JsonProperty(PROPERTY_NAME_NUTRIENTS)
    public List<Nutrient> getNutrients() {
        return mNutrients;
    }

    @JsonProperty(PROPERTY_NAME_NUTRIENTS)
    public void setNutrients(List<Nutrient> nutrients) {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // here.
        mNutrients = nutrients;
    }

    @JsonProperty(PROPERTY_NAME_STANDART_UNIT_TITLE)
    public String getStandartUnitTitle() {
        return mStandartUnitTitle;
    }

    @JsonProperty(PROPERTY_NAME_STANDART_UNIT_TITLE)
    public void setStandartUnitTitle(String standartUnitTitle) {
        mStandartUnitTitle = standartUnitTitle;
    }

    @JsonProperty(PROPERTY_NAME_SERVING_UNIT_TITLE)
    public String getServingUnitTitle() {
        return mServingUnitTitle;
    }

    @JsonProperty(PROPERTY_NAME_SERVING_UNIT_TITLE)
    public void setServingUnitTitle(String servingUnitTitle) {
        mServingUnitTitle = servingUnitTitle;
    }

}

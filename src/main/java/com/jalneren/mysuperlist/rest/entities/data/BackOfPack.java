/*
 * Groups a product's back-of-pack data: nutrition, traffic lights, allergies and an ingredients
 * string. Jackson maps it from JSON, and it is carried in Parcels. The nested objects are written
 * with writeParcelable and read back with readParcelable in the same order, so Nutrition and
 * Allergies must themselves be Parcelable. Unlike Allergies, these getters return null for absent
 * values.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BackOfPack implements Parcelable {

    private static final String PROPERTY_NAME_NUTRITION     = "Nutrition";
    private static final String PROPERTY_NAME_TRAFFIC_LIGHTS = "TrafficLights";
    private static final String PROPERTY_NAME_ALLERGIES     = "Allergies";
    private static final String PROPERTY_NAME_INGREDIENTS     = "Ingredients";
	
    @JsonProperty(PROPERTY_NAME_NUTRITION)
	private Nutrition mNutrition;
    
    /**
     * TrafficLights uses the same Nutrition type as the Nutrition property.
     */
    @JsonProperty(PROPERTY_NAME_TRAFFIC_LIGHTS)
	private Nutrition mTrafficLights;
    
    @JsonProperty(PROPERTY_NAME_ALLERGIES)
    private Allergies mAllergies;
    
    @JsonProperty(PROPERTY_NAME_INGREDIENTS)
    private String mIngredients;

    // =================================
    // Constructor(s)
    // =================================
    
    public BackOfPack(){}

    /**
     * Reads in write order: nutrition, traffic lights, allergies, then ingredients. Nutrition's
     * class loader is passed for both Nutrition-typed fields so that their class can be resolved.
     */
    protected BackOfPack(Parcel in) {
    	mNutrition = in.readParcelable(Nutrition.class.getClassLoader());
    	mTrafficLights = in.readParcelable(Nutrition.class.getClassLoader());
    	mAllergies = in.readParcelable(Allergies.class.getClassLoader());
    	mIngredients = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// A null nested object is written as a null marker and read back as null, so missing
    	// sections survive the round trip.
    	dest.writeParcelable(mNutrition, flags);
    	dest.writeParcelable(mTrafficLights, flags);
    	dest.writeParcelable(mAllergies, flags);
    	dest.writeString(mIngredients);
    }

    @Override
    public int describeContents() {return 0;}

    /**
     * Rebuilds instances from a Parcel through the protected constructor.
     */
    public static final Creator<BackOfPack> CREATOR = new Creator<BackOfPack>() {
        @Override
        public BackOfPack createFromParcel(Parcel in) {
            return new BackOfPack(in);
        }

        @Override
        public BackOfPack[] newArray(int size) {
            return new BackOfPack[size];
        }
    };
    
    // =================================
    // Getter(s) & Setter(s)
    // =================================

	@JsonProperty(PROPERTY_NAME_NUTRITION)
	public Nutrition getNutrition() {
		// Returns null when the JSON had no Nutrition entry.
		return mNutrition;
	}
    
	@JsonProperty(PROPERTY_NAME_NUTRITION)
	public void setNutrition(Nutrition nutrition) {
		this.mNutrition = nutrition;
	}
	
	@JsonProperty(PROPERTY_NAME_TRAFFIC_LIGHTS)
	public Nutrition getTrafficLights() {
		return mTrafficLights;
	}
	
	@JsonProperty(PROPERTY_NAME_TRAFFIC_LIGHTS)
	public void setTrafficLights(Nutrition trafficLights) {
		this.mTrafficLights = trafficLights;
	}
	
	@JsonProperty(PROPERTY_NAME_ALLERGIES)
    public Allergies getAllergies() {
		return mAllergies;
	}
	
	@JsonProperty(PROPERTY_NAME_ALLERGIES)
	public void setAllergies(Allergies allergies) {
		this.mAllergies = allergies;
	}
	
	@JsonProperty(PROPERTY_NAME_INGREDIENTS)
	public String getIngredients() {
		return mIngredients;
	}
	
	@JsonProperty(PROPERTY_NAME_INGREDIENTS)
	public void setIngredients(String ingredients) {
		this.mIngredients = ingredients;
	}
}

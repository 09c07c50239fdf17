/*
 * Holds two allergy texts, Contains and MayContain, which Jackson fills from JSON and which pass
 * between Android components as a Parcelable. The parcel constructor reads the strings in the same
 * order writeToParcel writes them.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys other than the two mapped ones are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Allergies implements Parcelable {

    private static final String PROPERTY_NAME_CONTAINS    = "Contains";
    private static final String PROPERTY_NAME_MAY_CONTAIN = "MayContain";
    
    @JsonProperty(PROPERTY_NAME_CONTAINS)
    private String mContains;
    
    @JsonProperty(PROPERTY_NAME_MAY_CONTAIN)
    private String mMayContain;

    // =================================
    // Constructor(s)
    // =================================
    
    public Allergies(){}
    
    /**
     * The order must match writeToParcel, Contains first and then MayContain; changing one side
     * alone swaps the two values.
     */
    protected Allergies(Parcel in) {
        mContains = in.readString();
        mMayContain = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContains);
        dest.writeString(mMayContain);
    }

    @Override
    public int describeContents() {return 0;}

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<Allergies> CREATOR = new Creator<Allergies>() {
        @Override
        public Allergies createFromParcel(Parcel in) {
            return new Allergies(in);
        }

        @Override
        public Allergies[] newArray(int size) {
            return new Allergies[size];
        }
    };
    
    // =================================
    // Getter(s) & Setter(s)
    // =================================
    
    @JsonProperty(PROPERTY_NAME_CONTAINS)
    public String getContains() {
		// An absent value comes back as an empty string instead of null.
		return mContains != null ? mContains : "";
	}
	@JsonProperty(PROPERTY_NAME_CONTAINS)
	public void setContains(String contains) {
		this.mContains = contains;
	}
    
	@JsonProperty(PROPERTY_NAME_MAY_CONTAIN)
	public String getMayContain() {
		return mMayContain != null ? mMayContain : "";
	}
	@JsonProperty(PROPERTY_NAME_MAY_CONTAIN)
	public void setMayContain(String mayContain) {
		this.mMayContain = mayContain;
	}
}

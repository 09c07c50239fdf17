/*
 * Holds a product's price-per-unit data, which Jackson reads from JSON and Android passes between
 * components as a Parcelable. Jackson fills the private fields through the annotated fields and
 * setters, using the shared property-name constants, and skips JSON keys it does not know. The
 * parcel constructor and writeToParcel copy the same five values in the same order, so a change to
 * one must be made in the other too.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PPUInfo implements Parcelable {

    /**
     * Each constant names a JSON key and is used on the field, its getter and its setter, so a key
     * changed here stays the same in all three mappings.
     */
    private static final String PROPERTY_NAME_PPU = "PPU";
    private static final String PROPERTY_NAME_PPU_BEFORE_OFFER_VALUE = "PPUBeforeOfferValue";
    private static final String PROPERTY_NAME_PPU_AFTER_OFFER_VALUE = "PPUAfterOfferValue";
    private static final String PROPERTY_NAME_OFFER_PPU = "OfferPPU";
    private static final String PROPERTY_NAME_UNIT = "Unit";

    @JsonProperty(PROPERTY_NAME_PPU)
    private String mPPU;

    @JsonProperty(PROPERTY_NAME_PPU_BEFORE_OFFER_VALUE)
    private float mPPUBeforeOfferValue;

    @JsonProperty(PROPERTY_NAME_PPU_AFTER_OFFER_VALUE)
    private float mPPUAfterOfferValue;

    @JsonProperty(PROPERTY_NAME_OFFER_PPU)
    private String mOfferPPU;

    @JsonProperty(PROPERTY_NAME_UNIT)
    private String mUnit;

    public PPUInfo() {
    }

    /**
     * Creates the entity from the parcel data.
     *
     * @param in the parcel data
     */
    protected PPUInfo(final Parcel in) {
        // Reads the values in exactly the order writeToParcel writes them: string, float, float,
        // string, string. Reordering either side would put values into the wrong fields.
        mPPU = in.readString();
        mPPUBeforeOfferValue = in.readFloat();
        mPPUAfterOfferValue = in.readFloat();
        mOfferPPU = in.readString();
        mUnit = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Writes the five fields in the order the parcel constructor reads them. The flags are not
     * used because each field is a plain string or float.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(mPPU);
        dest.writeFloat(mPPUBeforeOfferValue);
        dest.writeFloat(mPPUAfterOfferValue);
        dest.writeString(mOfferPPU);
        dest.writeString(mUnit);
    }

    /**
     * Creator interface.
     */
    @JsonIgnore
    public static final Creator<PPUInfo> CREATOR = new Creator<PPUInfo>() {
        @Override
        public PPUInfo createFromParcel(final Parcel in) {
            // Android calls this through CREATOR to rebuild the object, and it hands the parcel to
            // the protected constructor.
            return new PPUInfo(in);
        }

        @Override
        public PPUInfo[] newArray(final int size) {
            return new PPUInfo[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_PPU)
    public String getPPU() {
        return mPPU;
    }

    @JsonProperty(PROPERTY_NAME_PPU)
    public void setPPU(String ppu) {
        this.mPPU = ppu;
    }

    @JsonProperty(PROPERTY_NAME_PPU_BEFORE_OFFER_VALUE)
    public float getPPUBeforeOfferValue() {
        return mPPUBeforeOfferValue;
    }

    /**
     * The before-offer and after-offer per-unit values are floats, so Jackson stores them already
     * parsed from the JSON numbers.
     */
    @JsonProperty(PROPERTY_NAME_PPU_BEFORE_OFFER_VALUE)
    public void setPPUBeforeOfferValue(float pPUBeforeOfferValue) {
        this.mPPUBeforeOfferValue = pPUBeforeOfferValue;
    }

    @JsonProperty(PROPERTY_NAME_PPU_AFTER_OFFER_VALUE)
    public float getPPUAfterOfferValue() {
        return mPPUAfterOfferValue;
    }

    @JsonProperty(PROPERTY_NAME_PPU_AFTER_OFFER_VALUE)
    public void setPPUAfterOfferValue(float pPUAfterOfferValue) {
        this.mPPUAfterOfferValue = pPUAfterOfferValue;
    }

    @JsonProperty(PROPERTY_NAME_OFFER_PPU)
    public String getOfferPPU() {
        return mOfferPPU;
    }

    @JsonProperty(PROPERTY_NAME_OFFER_PPU)
    public void setOfferPPU(String offerPPU) {
        this.mOfferPPU = offerPPU;
    }

    @JsonProperty(PROPERTY_NAME_UNIT)
    public String getUnit() {
        return mUnit;
    }

    @JsonProperty(PROPERTY_NAME_UNIT)
    public void setUnit(String unit) {
        this.mUnit = unit;
    }

}

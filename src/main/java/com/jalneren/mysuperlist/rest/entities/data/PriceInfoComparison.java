package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The price info of one store's entry in a price comparison. Has its own CREATOR so that
 * unparcelling returns this subclass rather than PriceInfo.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceInfoComparison extends PriceInfo {

    public PriceInfoComparison() {
        super();
    }

    /**
     * Creates the entity from the parcel data.
     *
     * @param in the parcel data
     */
    protected PriceInfoComparison(final Parcel in) {
        super(in);
    }

    /**
     * Creator interface.
     */
    @JsonIgnore
    public static final Creator<PriceInfoComparison> CREATOR = new Creator<PriceInfoComparison>() {
        @Override
        public PriceInfoComparison createFromParcel(final Parcel in) {
            return new PriceInfoComparison(in);
        }

        @Override
        public PriceInfoComparison[] newArray(final int size) {
            return new PriceInfoComparison[size];
        }
    };
}

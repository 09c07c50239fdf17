/*
 * Reuses PriceInfo's fields and parcel layout but treats a price string passed to setPrice as a
 * number. Its parcel constructor and writeToParcel hand off to PriceInfo, so the parcel layout is
 * the same. Its own CREATOR makes unparcelling rebuild this subclass.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PriceInfoComparisonV2 extends PriceInfo {

    public PriceInfoComparisonV2() {
        super();
    }

    /**
     * Creates the entity from the parcel data.
     *
     * @param in the parcel data
     */
    protected PriceInfoComparisonV2(final Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator interface.
     */
    @JsonIgnore
    public static final Creator<PriceInfoComparisonV2> CREATOR = new Creator<PriceInfoComparisonV2>() {
        @Override
        public PriceInfoComparisonV2 createFromParcel(final Parcel in) {
            return new PriceInfoComparisonV2(in);
        }

        @Override
        public PriceInfoComparisonV2[] newArray(final int size) {
            return new PriceInfoComparisonV2[size];
        }
    };

    @JsonIgnore
    @Override
    public void setPrice(final String price) {
        // Parses the text into the numeric price value instead of storing it, so the inherited
        // string price stays as it was. An empty string gives 0, 3.75 gives 3.75f, and non-numeric
        // text makes Float.parseFloat throw NumberFormatException.
        if (price.equals("")) {
            setPriceValue(0f);
        } else {
            setPriceValue(Float.parseFloat(price));
        }
    }
}

/*
 * Extends the ad settings of DartGetList with an int product value taken from the "product" JSON
 * key. Its parcel holds the six inherited fields first and the product int last.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DartGetProductDetails extends DartGetList {
    private static final String PROPERTY_NAME_PRODUCT = "product";

    @JsonProperty(PROPERTY_NAME_PRODUCT)
    private int mProduct;

    @JsonProperty(PROPERTY_NAME_PRODUCT)
    public int getProduct() {
        return mProduct;
    }

    @JsonProperty(PROPERTY_NAME_PRODUCT)
    public void setProduct(int pProduct) {
        mProduct = pProduct;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields must be written first, because the Parcel constructor calls
        // super(in) before it reads mProduct.
        super.writeToParcel(dest, flags);
        dest.writeInt(mProduct);
    }

    public DartGetProductDetails() {
    }

    protected DartGetProductDetails(Parcel in) {
        super(in);
        mProduct = in.readInt();
    }

    /**
     * Hides DartGetList.CREATOR so that a parcel is rebuilt as this type, including the trailing
     * product value.
     */
    public static final Parcelable.Creator<DartGetProductDetails> CREATOR = new Parcelable.Creator<DartGetProductDetails>() {
        @Override
        public DartGetProductDetails createFromParcel(Parcel source) {
            return new DartGetProductDetails(source);
        }

        @Override
        public DartGetProductDetails[] newArray(int size) {
            return new DartGetProductDetails[size];
        }
    };
}

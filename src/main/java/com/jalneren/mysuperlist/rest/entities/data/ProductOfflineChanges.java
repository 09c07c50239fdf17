/*
 * Records a change made to one list item, its product id, quantity and a scratched flag, that can
 * be sent as JSON and passed between Android components as a parcel. The parcel constructor and
 * writeToParcel use the same fixed order: id, quantity, then the flag as one byte. The
 * field-setting constructor fills all three values at once, while the empty constructor is there
 * for Jackson.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductOfflineChanges implements Parcelable {

    private static final String PROPERTY_NAME_PRODUCT_ID = "ProductId";
    private static final String PROPERTY_NAME_QUANTITY = "Quantity";
    private static final String PROPERTY_NAME_IS_SCRATCHED = "IsScratched";

    @JsonProperty(PROPERTY_NAME_PRODUCT_ID)
    private int mProductId;

    @JsonProperty(PROPERTY_NAME_QUANTITY)
    private int mQuantity;

    @JsonProperty(PROPERTY_NAME_IS_SCRATCHED)
    private boolean mIsScratched;

    public ProductOfflineChanges() {
    }

    /**
     * Sets all three values directly with no range checks, so a zero or negative quantity is
     * stored as given.
     */
    public ProductOfflineChanges(int productId, int quantity, boolean isScratched) {
        mProductId = productId;
        mQuantity = quantity;
        mIsScratched = isScratched;
    }

    /**
     * Must read in the same order writeToParcel writes; the flag is one byte where anything
     * non-zero means true.
     */
    protected ProductOfflineChanges(Parcel in) {
        mProductId = in.readInt();
        mQuantity = in.readInt();
        mIsScratched = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mProductId);
        dest.writeInt(mQuantity);
        dest.writeByte((byte) (mIsScratched ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild the change record from a parcel through the protected constructor.
     */
    public static final Parcelable.Creator<ProductOfflineChanges> CREATOR = new Parcelable.Creator<ProductOfflineChanges>() {
        @Override
        public ProductOfflineChanges createFromParcel(Parcel in) {
            return new ProductOfflineChanges(in);
        }

        @Override
        public ProductOfflineChanges[] newArray(int size) {
            return new ProductOfflineChanges[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_PRODUCT_ID)
    public int getProductId() {
        return mProductId;
    }

    @JsonProperty(PROPERTY_NAME_PRODUCT_ID)
    public void setProductId(int value) {
        this.mProductId = value;
    }

    @JsonProperty(PROPERTY_NAME_QUANTITY)
    public int getQuantity() {
        return mQuantity;
    }

    @JsonProperty(PROPERTY_NAME_QUANTITY)
    public void setQuantity(int value) {
        this.mQuantity = value;
    }

    @JsonProperty(PROPERTY_NAME_IS_SCRATCHED)
    public boolean isIsScratched() {
        return mIsScratched;
    }

    @JsonProperty(PROPERTY_NAME_IS_SCRATCHED)
    public void setIsScratched(boolean value) {
        this.mIsScratched = value;
    }
}

/*
 * Describes one offer: its type, the offer text, the old price both as display text and as a
 * float, an expiration string and a bundle id. Jackson fills it from JSON, and it is passed as a
 * Parcelable. The parcel carries the six values by position in declaration order, with the float
 * in third place among the strings, so the read and write methods must stay in step.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferInfo implements Parcelable {

    private static final String PROPERTY_NAME_TYPE             = "Type";
    private static final String PROPERTY_NAME_OFFER            = "Offer";
    private static final String PROPERTY_NAME_OLD_PRICE        = "OldPrice";
    private static final String PROPERTY_NAME_OLD_PRICE_VALUE  = "OldPriceValue";
    private static final String PROPERTY_NAME_OFFER_EXPIRATION = "OfferExpiration";
    private static final String PROPERTY_NAME_BUNDLE_ID        = "BundleId";

    @JsonProperty(PROPERTY_NAME_TYPE)
    private String mType;

    @JsonProperty(PROPERTY_NAME_OFFER)
    private String mOffer;

    /**
     * Set independently of mOldPrice. Nothing here formats one from the other, and a missing key
     * leaves 0.0f.
     */
    @JsonProperty(PROPERTY_NAME_OLD_PRICE_VALUE)
    private float mOldPriceValue;

    @JsonProperty(PROPERTY_NAME_OLD_PRICE)
    private String mOldPrice;

    /**
     * Kept as the raw JSON string. No date parsing or expiry check happens in this class.
     */
    @JsonProperty(PROPERTY_NAME_OFFER_EXPIRATION)
    private String mOfferExpiration;

    @JsonProperty(PROPERTY_NAME_BUNDLE_ID)
    private String mBundleId;

    /**
     * Jackson needs this no-argument constructor to create the object before it assigns
     * properties.
     */
    public OfferInfo() {
    }

    // Parcelable Implementation

    protected OfferInfo(Parcel in) {
        // Order must mirror writeToParcel: Type, Offer, OldPriceValue, OldPrice, OfferExpiration,
        // BundleId. Reading the float at any other position would misread the bytes of the values
        // around it.
        mType = in.readString();
        mOffer = in.readString();
        mOldPriceValue = in.readFloat();
        mOldPrice = in.readString();
        mOfferExpiration = in.readString();
        mBundleId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType);
        dest.writeString(mOffer);
        // The float is written third, between two strings, matching readFloat's place in the
        // Parcel constructor.
        dest.writeFloat(mOldPriceValue);
        dest.writeString(mOldPrice);
        dest.writeString(mOfferExpiration);
        dest.writeString(mBundleId);
    }

    /**
     * The annotation keeps Jackson from treating the creator as an offer property. Android looks
     * up this static field by name to rebuild instances.
     */
    @JsonIgnore
    public static final Creator<OfferInfo> CREATOR = new Creator<OfferInfo>() {
        @Override
        public OfferInfo createFromParcel(Parcel in) {
            return new OfferInfo(in);
        }

        @Override
        public OfferInfo[] newArray(int size) {
            return new OfferInfo[size];
        }
    };

    // Getters & Setters

    @JsonProperty(PROPERTY_NAME_TYPE)
    public String getType() {
        return mType;
    }

    @JsonProperty(PROPERTY_NAME_TYPE)
    public void setType(String type) {
        mType = type;
    }

    @JsonProperty(PROPERTY_NAME_OFFER)
    public String getOffer() {
        return mOffer;
    }

    @JsonProperty(PROPERTY_NAME_OFFER)
    public void setOffer(String offer) {
        mOffer = offer;
    }

    @JsonProperty(PROPERTY_NAME_OLD_PRICE_VALUE)
    public float getOldPriceValue() {
        // Returns 0.0f when the JSON had no OldPriceValue key, which reads the same as a stated
        // zero.
        return mOldPriceValue;
    }

    @JsonProperty(PROPERTY_NAME_OLD_PRICE_VALUE)
    public void setOldPriceValue(float oldPriceValue) {
        mOldPriceValue = oldPriceValue;
    }

    @JsonProperty(PROPERTY_NAME_OLD_PRICE)
    public String getOldPrice() {
        return mOldPrice;
    }

    @JsonProperty(PROPERTY_NAME_OLD_PRICE)
    public void setOldPrice(String oldPrice) {
        mOldPrice = oldPrice;
    }

    @JsonProperty(PROPERTY_NAME_OFFER_EXPIRATION)
    public String getOfferExpiration() {
        return mOfferExpiration;
    }

    @JsonProperty(PROPERTY_NAME_OFFER_EXPIRATION)
    public void setOfferExpiration(String offerExpiration) {
        mOfferExpiration = offerExpiration;
    }

    @JsonProperty(PROPERTY_NAME_BUNDLE_ID)
    public String getBundleId() {
        return mBundleId;
    }

    @JsonProperty(PROPERTY_NAME_BUNDLE_ID)
    public void setBundleId(String bundleId) {
        mBundleId = bundleId;
    }

}

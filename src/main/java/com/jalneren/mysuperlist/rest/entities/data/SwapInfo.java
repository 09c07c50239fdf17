/*
 * Describes a swap offer from JSON: button text, a saving potential, an action, a tracking token
 * and a swap quantity, all kept as strings. Unknown keys are ignored and missing ones stay null.
 * Instances can pass through an Android Parcel. writeToParcel and the private Parcel constructor
 * handle the five strings in the same fixed order, and CREATOR rebuilds them.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SwapInfo implements Parcelable {
    private static final String PROPERTY_NAME_BUTTON_TEXT = "ButtonText";
    private static final String PROPERTY_NAME_SAVING_POTENTIAL = "SavingPotential";
    private static final String PROPERTY_NAME_ACTION = "Action";
    private static final String PROPERTY_NAME_TRACKING_TOKEN = "TrackingToken";
    private static final String PROPERTY_NAME_SWAP_QUANTITY = "SwapQuantity";

    @JsonProperty(PROPERTY_NAME_BUTTON_TEXT) private String mButtonText;
    /**
     * Saving potential and swap quantity are kept as text exactly as received. Nothing here parses
     * them into numbers, so a caller needing arithmetic must convert them and handle bad input
     * itself.
     */
    @JsonProperty(PROPERTY_NAME_SAVING_POTENTIAL) private String mSavingPotential;
    @JsonProperty(PROPERTY_NAME_ACTION) private String mAction;
    @JsonProperty(PROPERTY_NAME_TRACKING_TOKEN) private String mTrackingToken;
    @JsonProperty(PROPERTY_NAME_SWAP_QUANTITY) private String mSwapQuantity;

    /**
     * Protected, so code outside this package and its subclasses cannot call it directly. A fresh
     * instance starts with all five strings null.
     */
    protected SwapInfo() {
    }

    /**
     * Five strings are read in write order. Because they share one type, a reorder would not fail;
     * it would silently swap values, for example putting the action into the button text.
     */
    private SwapInfo(Parcel in) {
        mButtonText = in.readString();
        mSavingPotential = in.readString();
        mAction = in.readString();
        mTrackingToken = in.readString();
        mSwapQuantity = in.readString();
    }

    @JsonProperty(PROPERTY_NAME_BUTTON_TEXT)
    public String getButtonText() {
        return mButtonText;
    }

    @JsonProperty(PROPERTY_NAME_BUTTON_TEXT)
    public void setButtonText(String pButtonText) {
        this.mButtonText = pButtonText;
    }

    @JsonProperty(PROPERTY_NAME_SAVING_POTENTIAL)
    public String getSavingPotential() {
        return mSavingPotential;
    }

    @JsonProperty(PROPERTY_NAME_SAVING_POTENTIAL)
    public void setSavingPotential(String pSavingPotential) {
        this.mSavingPotential = pSavingPotential;
    }

    @JsonProperty(PROPERTY_NAME_ACTION)
    public String getAction() {
        return mAction;
    }

    @JsonProperty(PROPERTY_NAME_ACTION)
    public void setAction(String pAction) {
        this.mAction = pAction;
    }

    @JsonProperty(PROPERTY_NAME_TRACKING_TOKEN)
    public String getTrackingToken() {
        return mTrackingToken;
    }

    @JsonProperty(PROPERTY_NAME_TRACKING_TOKEN)
    public void setTrackingToken(String pTtackingToken) {
        this.mTrackingToken = pTtackingToken;
    }

    @JsonProperty(PROPERTY_NAME_SWAP_QUANTITY)
    public String getSwapQuantity() {
        return mSwapQuantity;
    }

    @JsonProperty(PROPERTY_NAME_SWAP_QUANTITY)
    public void setSwapQuantity(String pSwapQuantity) {
        this.mSwapQuantity = pSwapQuantity;
    }

    /**
     * A value of 0 tells Android that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mButtonText);
        dest.writeString(mSavingPotential);
        dest.writeString(mAction);
        dest.writeString(mTrackingToken);
        dest.writeString(mSwapQuantity);
    }

    public static final Creator<SwapInfo> CREATOR = new Creator<SwapInfo>() {
        @Override
        public SwapInfo createFromParcel(Parcel in) {
            return new SwapInfo(in);
        }

        @Override
        public SwapInfo[] newArray(int size) {
            return new SwapInfo[size];
        }
    };
}

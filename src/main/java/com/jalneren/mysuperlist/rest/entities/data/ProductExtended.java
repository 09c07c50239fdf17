/*
 * Adds detail fields to Product, such as price comparisons, description, share link, price graph,
 * price-alert flag, full image and inventory mode, all mapped from JSON the same way. Its parcel
 * layout is the base Product layout followed by these fields, so the constructor and writeToParcel
 * both call the superclass first and then handle the extra fields in one shared order. It replaces
 * the base getFullImage, which always returns null, with the JSON value.
 */
package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Unknown JSON keys are ignored here as well, since the annotation is declared again on this
 * class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductExtended extends Product {

    private static final String PROPERTY_NAME_PRICE_COMPARISON = "PriceComparison";
    private static final String PROPERTY_NAME_DESCRIPTION = "Description";
    private static final String PROPERTY_NAME_IS_NEW_PRICE = "IsNewPrice";
    private static final String PROPERTY_NAME_SHARE_LINK = "ShareLink";
    private static final String PROPERTY_NAME_PRICE_GRAPH = "PriceGraph";
    private static final String PROPERTY_NAME_HAS_PRICE_ALERT = "HasPriceAlert";
    private static final String PROPERTY_NAME_FULL_IMAGE = "FullImage";
    private static final String PROPERTY_NAME_INVENTORY_MODE = "InventoryMode";

    @JsonProperty(PROPERTY_NAME_PRICE_COMPARISON)
    private ArrayList<PriceComparison> mPriceComparisonList;

    @JsonProperty(PROPERTY_NAME_DESCRIPTION)
    private String mDescription;

    @JsonProperty(PROPERTY_NAME_IS_NEW_PRICE)
    private boolean mIsNewPrice;

    @JsonProperty(PROPERTY_NAME_SHARE_LINK)
    private String mShareLink;

    @JsonProperty(PROPERTY_NAME_PRICE_GRAPH)
    private PriceGraph mPriceGraph;

    @JsonProperty(PROPERTY_NAME_HAS_PRICE_ALERT)
    private boolean mHasPriceAlert;

    @JsonProperty(PROPERTY_NAME_FULL_IMAGE)
    private String mFullImage;

    /**
     * Kept as the raw server string; EInventoryMode.fromText can turn it into an enum, returning
     * null for unrecognised text.
     */
    @JsonProperty(PROPERTY_NAME_INVENTORY_MODE)
    private String mInventoryMode;

    public ProductExtended() {
    }

    /**
     * The base fields must be read first because writeToParcel writes them first; after that the
     * extra fields follow the same order as the writes below.
     */
    protected ProductExtended(Parcel in) {
        super(in);
        // The list is created here before reading, so after unparceling this field always holds a
        // list object.
        mPriceComparisonList = new ArrayList<PriceComparison>();
        in.readList(mPriceComparisonList, PriceComparison.class.getClassLoader());
        mDescription = in.readString();
        mIsNewPrice = in.readByte() != 0;
        mShareLink = in.readString();
        // PriceGraph is read with readParcelable to match writeParcelable below, so it must be
        // Parcelable itself.
        mPriceGraph = in.readParcelable(PriceGraph.class.getClassLoader());
        mHasPriceAlert = in.readByte() != 0;
        mFullImage = in.readString();
        mInventoryMode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the superclass fields first keeps the layout the parcel constructor expects.
        super.writeToParcel(dest, flags);
        dest.writeList(mPriceComparisonList);
        dest.writeString(mDescription);
        dest.writeByte((byte) (mIsNewPrice ? 1 : 0));
        dest.writeString(mShareLink);
        dest.writeParcelable(mPriceGraph, flags);
        dest.writeByte((byte) (mHasPriceAlert ? 1 : 0));
        dest.writeString(mFullImage);
        dest.writeString(mInventoryMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Separate from Product's CREATOR; a parcel written by this class must be rebuilt through this
     * one, or the extra fields are left unread.
     */
    @JsonIgnore
    public static final Parcelable.Creator<ProductExtended> CREATOR = new Parcelable.Creator<ProductExtended>() {
        @Override
        public ProductExtended createFromParcel(Parcel in) {
            return new ProductExtended(in);
        }

        @Override
        public ProductExtended[] newArray(int size) {
            return new ProductExtended[size];
        }
    };

    @JsonProperty(PROPERTY_NAME_PRICE_COMPARISON)
    public ArrayList<PriceComparison> getPriceComparisonList() {
        return mPriceComparisonList;
    }

    @JsonProperty(PROPERTY_NAME_PRICE_COMPARISON)
    public void setPriceComparisonList(ArrayList<PriceComparison> value) {
        this.mPriceComparisonList = value;
    }

    @JsonProperty(PROPERTY_NAME_DESCRIPTION)
    public String getDescription() {
        return mDescription;
    }

    @JsonProperty(PROPERTY_NAME_DESCRIPTION)
    public void setDescription(String value) {
        this.mDescription = value;
    }

    @JsonProperty(PROPERTY_NAME_IS_NEW_PRICE)
    public boolean isIsNewPrice() {
        return mIsNewPrice;
    }

    @JsonProperty(PROPERTY_NAME_IS_NEW_PRICE)
    public void setIsNewPrice(boolean value) {
        this.mIsNewPrice = value;
    }

    @JsonProperty(PROPERTY_NAME_SHARE_LINK)
    public String getShareLink() {
        return mShareLink;
    }

    @JsonProperty(PROPERTY_NAME_SHARE_LINK)
    public void setShareLink(String value) {
        this.mShareLink = value;
    }

    @JsonProperty(PROPERTY_NAME_PRICE_GRAPH)
    public PriceGraph getPriceGraph() {
        return mPriceGraph;
    }

    @JsonProperty(PROPERTY_NAME_PRICE_GRAPH)
    public void setPriceGraph(PriceGraph value) {
        this.mPriceGraph = value;
    }

    @JsonProperty(PROPERTY_NAME_HAS_PRICE_ALERT)
    public boolean isHasPriceAlert() {
        return mHasPriceAlert;
    }

    @JsonProperty(PROPERTY_NAME_HAS_PRICE_ALERT)
    public void setHasPriceAlert(boolean value) {
        this.mHasPriceAlert = value;
    }

    /**
     * Returns the full image from JSON, unlike the base class, which has none.
     */
    @Override
    @JsonProperty(PROPERTY_NAME_FULL_IMAGE)
    public String getFullImage() {
        return mFullImage;
    }

    @JsonProperty(PROPERTY_NAME_FULL_IMAGE)
    public void setFullImage(String value) {
        this.mFullImage = value;
    }

    @JsonProperty(PROPERTY_NAME_INVENTORY_MODE)
    public String getInventoryMode() {
        return mInventoryMode;
    }

    @JsonProperty(PROPERTY_NAME_INVENTORY_MODE)
    public void setInventoryMode(String inventoryMode) {
        this.mInventoryMode = inventoryMode;
    }
}

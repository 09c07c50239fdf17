package com.jalneren.mysuperlist.rest.entities.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The {@link FeedsProperties} class is a POJO container class for the JSON data returned by the REST API. This class
 * is used to derive POJO objects from the JSON structure by using the Jackson library.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedsProperties implements Parcelable {


    //region Property Names

    private static final String PROPERTY_NAME_PLANOGRAM = "Planogram";
    private static final String PROPERTY_NAME_PRODUCT = "Product";
    private static final String PROPERTY_NAME_PRICE = "Price";
    private static final String PROPERTY_NAME_SEARCH_INDEX = "SearchIndex";

    //endregion

    //region Properties

    @JsonProperty(PROPERTY_NAME_PLANOGRAM)
    private FeedPropertiesItem mPlanogram;

    /**
     * Each feed key maps to its own FeedPropertiesItem, and a key missing from the JSON leaves
     * that field null.
     */
    @JsonProperty(PROPERTY_NAME_PRODUCT)
    private FeedPropertiesItem mProduct;

    @JsonProperty(PROPERTY_NAME_PRICE)
    private FeedPropertiesItem mPrice;

    @JsonProperty(PROPERTY_NAME_SEARCH_INDEX)
    private FeedPropertiesItem mSearchIndex;

    //endregion

    //region Construction

    /**
     * Initializes a new empty instance of the {@link FeedsProperties} class.
     */
    public FeedsProperties() {
    }

    /**
     * Initializes a new instance of the {@link FeedsProperties} class.
     *
     * @param planogram  planogram feed property.
     * @param product    product feed property.
     * @param price      price feed property.
     * @param searchIndex search index feed property.
     */
    public FeedsProperties(FeedPropertiesItem planogram, FeedPropertiesItem product, FeedPropertiesItem price, FeedPropertiesItem searchIndex) {
        // The items are stored by reference, so later changes to them show through this object.
        this.mPlanogram = planogram;
        this.mProduct = product;
        this.mPrice = price;
        this.mSearchIndex = searchIndex;
    }

    //endregion

    //region Parcelable

    protected FeedsProperties(Parcel in) {
        // Reads follow the write order: planogram, product, price, search index. readParcelable
        // finds each item's CREATOR through this class loader and returns null for an entry that
        // was written as null.
        mPlanogram = in.readParcelable(FeedPropertiesItem.class.getClassLoader());
        mProduct = in.readParcelable(FeedPropertiesItem.class.getClassLoader());
        mPrice = in.readParcelable(FeedPropertiesItem.class.getClassLoader());
        mSearchIndex = in.readParcelable(FeedPropertiesItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the item's own fields and also accepts
        // null, so a missing feed survives the round trip as null. The flags are passed on to each
        // item.
        dest.writeParcelable(mPlanogram, flags);
        dest.writeParcelable(mProduct, flags);
        dest.writeParcelable(mPrice, flags);
        dest.writeParcelable(mSearchIndex, flags);
    }

    /**
     * Android needs this CREATOR to rebuild the object from a parcel, including when the object is
     * nested in another Parcelable.
     */
    public static final Creator<FeedsProperties> CREATOR = new Creator<FeedsProperties>() {
        @Override
        public FeedsProperties createFromParcel(Parcel in) {
            return new FeedsProperties(in);
        }

        @Override
        public FeedsProperties[] newArray(int size) {
            return new FeedsProperties[size];
        }
    };

    @Override
    public int describeContents() {
        // Neither this object nor its items write file descriptors.
        return 0;
    }
    //endregion

    //region Properties

    /**
     * Property "Planogram". This property is used to determine the Planogram properties.
     *
     * @return Returns the Planogram properties.
     */
    @JsonProperty(PROPERTY_NAME_PLANOGRAM)
    public FeedPropertiesItem getPlanogram() {
        return mPlanogram;
    }

    /**
     * Property "Planogram". This property is used to set the Planogram properties.
     *
     * @param planogram the Planogram properties.
     */
    @JsonProperty(PROPERTY_NAME_PLANOGRAM)
    public void setPlanogram(FeedPropertiesItem planogram) {
        mPlanogram = planogram;
    }

    /**
     * Property "Product". This property is used to determine the Product properties.
     *
     * @return Returns the Product properties.
     */
    @JsonProperty(PROPERTY_NAME_PRODUCT)
    public FeedPropertiesItem getProduct() {
        return mProduct;
    }

    /**
     * Property "Product". This property is used to set the Product properties.
     *
     * @param product the Product properties.
     */
    @JsonProperty(PROPERTY_NAME_PRODUCT)
    public void setProduct(FeedPropertiesItem product) {
        mProduct = product;
    }

    /**
     * Property "Price". This property is used to determine the Price properties.
     *
     * @return Returns the Price properties.
     */
    @JsonProperty(PROPERTY_NAME_PRICE)
    public FeedPropertiesItem getPrice() {
        return mPrice;
    }

    /**
     * Property "Price". This property is used to set the Price properties.
     *
     * @param price the Price properties.
     */
    @JsonProperty(PROPERTY_NAME_PRICE)
    public void setPrice(FeedPropertiesItem price) {
        mPrice = price;
    }

    /**
     * Property "SearchIndex". This property is used to determine the SearchIndex properties.
     *
     * @return Returns the SearchIndex properties.
     */
    @JsonProperty(PROPERTY_NAME_SEARCH_INDEX)
    public FeedPropertiesItem getSearchIndex() {
        return mSearchIndex;
    }

    /**
     * Property "SearchIndex". This property is used to set the SearchIndex properties.
     *
     * @param searchIndex the SearchIndex properties.
     */
    @JsonProperty(PROPERTY_NAME_SEARCH_INDEX)
    public void setSearchIndex(FeedPropertiesItem searchIndex) {
        mSearchIndex = searchIndex;
    }

    //endregion

}

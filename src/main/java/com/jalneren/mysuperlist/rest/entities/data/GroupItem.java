package com.jalneren.mysuperlist.rest.entities.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The {@link GroupItem} class is a POJO container class for the JSON data returned by the REST API.
 * This class is used to derive POJO objects from the JSON structure by using the Jackson library.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupItem {

    //region Property Names

    private static final String PROPERTY_NAME_PRODUCTS = "Items";

    //endregion

    //region Properties

    @JsonProperty(PROPERTY_NAME_PRODUCTS)
    private List<Product> mProducts;

    //endregion

    //region Properties

    /**
     * Property "Items". This property is used to determine the products.
     *
     * @return Returns the products.
     */
    @JsonProperty(PROPERTY_NAME_PRODUCTS)
    public List<Product> getProducts() {
        // The Java name says products, but the JSON key is "Items"; only the constant decides the
        // binding. The list stays null when the key is missing.
        return mProducts;
    }

    /**
     * Property "Items". This property is used to set the products.
     *
     * @param products the products.
     */
    @JsonProperty(PROPERTY_NAME_PRODUCTS)
    public void setProducts(List<Product> products) {
        // This class is not Parcelable, unlike its neighbours, so it cannot be written to a Parcel
        // as it stands.
        mProducts = products;
    }

    //endregion
}

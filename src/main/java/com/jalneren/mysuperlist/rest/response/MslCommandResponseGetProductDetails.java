/*
 * Jackson data holder for the reply to the product-details command. Each of its five reply keys is
 * bound both on its field and on its getter/setter pair, and unknown keys are skipped rather than
 * failing the parse. The JSON type name lets a polymorphic reader pick this class. The
 * barcode-lookup reply in this package extends it and inherits every property unchanged.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;
import com.jalneren.mysuperlist.rest.entities.data.BackOfPack;
import com.jalneren.mysuperlist.rest.entities.data.DartGetProductDetails;
import com.jalneren.mysuperlist.rest.entities.data.Product;
import com.jalneren.mysuperlist.rest.entities.data.ProductExtended;

import java.util.List;

/**
 * Handles response of command GetProductDetails.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetProductDetails")
public class MslCommandResponseGetProductDetails extends MslCommandResponseV1 {

    /**
     * Keys are matched case-sensitively, so these strings must equal the reply's spelling exactly;
     * "dart" is lower-case while the others are capitalized.
     */
    private final static String RESPONSE_PROPERTY_NAME_PRODUCT = "Product";
    private final static String RESPONSE_PROPERTY_NAME_HAS_SWAP_AND_SAVE = "HasSwapAndSave";
    private final static String RESPONSE_PROPERTY_NAME_DART = "dart";
    private final static String RESPONSE_PROPERTY_NAME_SAVVY_SUGGESTIONS = "SavvySuggestions";
    private final static String RESPONSE_PROPERTY_NAME_BACK_OF_PACK = "BackOfPack";

    // ========================= Members =======================

    @JsonProperty(RESPONSE_PROPERTY_NAME_HAS_SWAP_AND_SAVE)
    private boolean mHasSwapAndSave;

    /**
     * Stays null when the reply has no "dart" object.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_DART)
    private DartGetProductDetails mDart;

    /**
     * Null, not an empty list, when the reply omits "SavvySuggestions", so code that iterates it
     * must handle null.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_SAVVY_SUGGESTIONS)
    private List<Product> mSavvySuggestions;

    @JsonProperty(RESPONSE_PROPERTY_NAME_BACK_OF_PACK)
    private BackOfPack mBackOfPack;

    @JsonProperty(RESPONSE_PROPERTY_NAME_PRODUCT)
    private ProductExtended mProduct;

    // ====================== Public methods ========================

    @JsonProperty(RESPONSE_PROPERTY_NAME_HAS_SWAP_AND_SAVE)
    public boolean isHasSwapAndSave() {
        // The field is primitive, so a reply without "HasSwapAndSave" reads as false.
        return mHasSwapAndSave;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_HAS_SWAP_AND_SAVE)
    public void setHasSwapAndSave(boolean hasSwapAndSave) {
        mHasSwapAndSave = hasSwapAndSave;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_DART)
    public DartGetProductDetails getDart() {
        return mDart;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_DART)
    public void setDart(DartGetProductDetails dart) {
        mDart = dart;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_SAVVY_SUGGESTIONS)
    public List<Product> getSavvySuggestions() {
        // Returns the same list the setter stored, so changes made through it alter this response.
        return mSavvySuggestions;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_SAVVY_SUGGESTIONS)
    public void setSavvySuggestions(List<Product> savvySuggestions) {
        mSavvySuggestions = savvySuggestions;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_BACK_OF_PACK)
    public BackOfPack getBackOfPack() {
        return mBackOfPack;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_BACK_OF_PACK)
    public void setBackOfPack(BackOfPack backOfPack) {
        mBackOfPack = backOfPack;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_PRODUCT)
    public ProductExtended getProduct() {
        // Null when the reply carries no "Product" object; it is filled independently of the other
        // four properties.
        return mProduct;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_PRODUCT)
    public void setProduct(ProductExtended product) {
        mProduct = product;
    }


}

/*
 * Holds the payload for a SetListItemQuantity list command: a product, its quantity, a store id
 * and a tracking token, bound to JSON as ProductID, Quantity, StoreID and TrackingToken. The
 * five-argument constructor passes the command name and list id to the base class. isValid
 * combines the base check with checks on the product id and the token.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

/**
 * Unknown JSON properties are skipped during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2UpdateListItemCommand extends MslApiV2BaseListCommand
{
    private static final String PARAM_NAME_PRODUCT_ID = "ProductID";
    private static final String PARAM_NAME_QUANTITY = "Quantity";
    private static final String PARAM_NAME_STORE_ID = "StoreID";
    private static final String PARAM_NAME_TRACKING_TOKEN = "TrackingToken";

    @JsonProperty(PARAM_NAME_STORE_ID)
    private int mStoreID;

    @JsonProperty(PARAM_NAME_PRODUCT_ID)
    private int mProductId;

    @JsonProperty(PARAM_NAME_QUANTITY)
    private int mQuantity;

    @JsonProperty(PARAM_NAME_TRACKING_TOKEN)
    private String mTrackingToken;

    /**
     * Jackson uses this constructor; every field starts at 0 or null.
     */
    public MslApiV2UpdateListItemCommand()
    {
    }

    public MslApiV2UpdateListItemCommand(int storeID, int listId, int productId, int quantity, String trackingToken)
    {
        super("SetListItemQuantity", listId);
        this.mStoreID = storeID;
        this.mProductId = productId;
        this.mQuantity = quantity;
        this.mTrackingToken = trackingToken;
    }

    @JsonProperty(PARAM_NAME_PRODUCT_ID)
    public int getProductId()
    {
        return mProductId;
    }

    @JsonProperty(PARAM_NAME_PRODUCT_ID)
    public void setProductId(int productId)
    {
        this.mProductId = productId;
    }

    @JsonProperty(PARAM_NAME_QUANTITY)
    public int getQuantity()
    {
        return mQuantity;
    }

    @JsonProperty(PARAM_NAME_QUANTITY)
    public void setQuantity(int quantity)
    {
        this.mQuantity = quantity;
    }

    @JsonProperty(PARAM_NAME_TRACKING_TOKEN)
    public String getTrackingToken()
    {
        return mTrackingToken;
    }

    @JsonProperty(PARAM_NAME_TRACKING_TOKEN)
    public void setTrackingToken(String trackingToken)
    {
        this.mTrackingToken = trackingToken;
    }

    /**
     * Hidden from JSON so the validity result is not serialized as a property.
     */
    @Override
    @JsonIgnore
    public boolean isValid()
    {
        // This first defers to the base check, then needs a positive product id and a token that
        // passes the JavaUtils test. Quantity is not checked, so 0 is accepted. Example: product
        // 5, quantity 0 and a token present give true whenever the base check passes.
        return (super.isValid()
                && mProductId > 0
                && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mTrackingToken));
    }

    @JsonProperty(PARAM_NAME_STORE_ID)
    public int getStoreID()
    {
        return mStoreID;
    }

    @JsonProperty(PARAM_NAME_STORE_ID)
    public void setStoreID(int mStoreID)
    {
        // The parameter shadows the field, so this is needed for the assignment to land on the
        // field.
        this.mStoreID = mStoreID;
    }
}

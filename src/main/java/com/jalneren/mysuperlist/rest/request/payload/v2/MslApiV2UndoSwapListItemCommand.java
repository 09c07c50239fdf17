/*
 * Holds the payload for an UndoSwapListItem list command, with the same fields and JSON names as
 * the swap command: source product, target product and quantity, target store and tracking token.
 * Each property carries its JsonProperty name on the field, the getter and the setter, so Jackson
 * binds them as one. The six-argument constructor hands the command name and list id to the base
 * class. isValid checks the product ids and quantity before the command is used.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unrecognised JSON properties are ignored during deserialization instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2UndoSwapListItemCommand extends MslApiV2BaseListCommand
{
    private static final String PARAM_NAME_SOURCE_PRODUCT_ID = "SourceProductID";
    private static final String PARAM_NAME_TARGET_PRODUCT_ID = "TargetProductID";
    private static final String PARAM_NAME_TARGET_PRODUCT_QUANTITY = "TargetProductQuantity";
    private static final String PARAM_NAME_TARGET_STORE_ID = "TargetStoreID";
    private static final String PARAM_NAME_TRACKING_TOKEN = "TrackingToken";

    @JsonProperty(PARAM_NAME_TARGET_STORE_ID)
    private int mTargetStoreID;

    @JsonProperty(PARAM_NAME_SOURCE_PRODUCT_ID)
    private int mSourceProductId;

    @JsonProperty(PARAM_NAME_TARGET_PRODUCT_ID)
    private int mTargetProductId;

    @JsonProperty(PARAM_NAME_TARGET_PRODUCT_QUANTITY)
    private int mTargetProductQuantity;

    @JsonProperty(PARAM_NAME_TRACKING_TOKEN)
    private String mTrackingToken;

    /**
     * Jackson uses this constructor. It leaves the ids and quantity at 0 and the token null, which
     * isValid rejects until the setters run.
     */
    public MslApiV2UndoSwapListItemCommand()
    {
    }

    /**
     * productId, swapProductId and swapQuantity fill the source product, target product and target
     * quantity, in that order.
     */
    public MslApiV2UndoSwapListItemCommand(int targetStoreID, int listId, int productId, int swapProductId, int swapQuantity, String trackingToken)
    {
        // The UndoSwapListItem string passed to the base class is the same key that
        // MslBaseCommandResponse maps to the undo-swap response subtype.
        super("UndoSwapListItem", listId);
        mTargetStoreID = targetStoreID;
        mSourceProductId = productId;
        mTargetProductId = swapProductId;
        mTargetProductQuantity = swapQuantity;
        mTrackingToken = trackingToken;
    }

    @JsonProperty(PARAM_NAME_SOURCE_PRODUCT_ID)
    public int getSourceProductId()
    {
        return mSourceProductId;
    }

    @JsonProperty(PARAM_NAME_SOURCE_PRODUCT_ID)
    public void setSourceProductId(int productId)
    {
        this.mSourceProductId = productId;
    }

    @JsonProperty(PARAM_NAME_TARGET_PRODUCT_ID)
    public int getTargetProductId()
    {
        return mTargetProductId;
    }

    @JsonProperty(PARAM_NAME_TARGET_PRODUCT_ID)
    public void setTargetProductId(int swapProductId)
    {
        this.mTargetProductId = swapProductId;
    }

    @JsonProperty(PARAM_NAME_TARGET_PRODUCT_QUANTITY)
    public int getTargetProductQuantity()
    {
        return mTargetProductQuantity;
    }

    @JsonProperty(PARAM_NAME_TARGET_PRODUCT_QUANTITY)
    public void setTargetProductQuantity(int swapQuantity)
    {
        this.mTargetProductQuantity = swapQuantity;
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

    @JsonProperty(PARAM_NAME_TARGET_STORE_ID)
    public int getTargetStoreID()
    {
        return mTargetStoreID;
    }

    @JsonProperty(PARAM_NAME_TARGET_STORE_ID)
    public void setTargetStoreID(int mTargetStoreID)
    {
        // The parameter shadows the field, so the this qualifier is what makes the assignment
        // reach the field.
        this.mTargetStoreID = mTargetStoreID;
    }

    /**
     * Excluded from JSON so the check result is not sent as a property named valid.
     */
    @Override
    @JsonIgnore
    public boolean isValid()
    {
        // Requires a positive source id, target id and quantity, without calling the base check;
        // the store id and token may hold any value. Example: 7, 9, 1 passes, while a source id of
        // 0 fails.
        return (mSourceProductId > 0
                && mTargetProductId > 0
                && mTargetProductQuantity > 0
        );
    }
}

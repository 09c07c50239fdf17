/*
 * Holds the payload for a SwapListItem list command: a source product, a target product with its
 * quantity, a target store and a tracking token. Each value is bound to JSON under a PascalCase
 * name such as SourceProductID, and that name sits on the field, the getter and the setter, so
 * Jackson treats the three as one property. The six-argument constructor sends the command name
 * and list id to the base class. isValid checks the product ids and quantity before the command is
 * used.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra fields from the
 * other side do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2SwapListItemCommand extends MslApiV2BaseListCommand
{
    /**
     * These are the wire names shared by the field and accessor annotations. Changing one here
     * renames the JSON property for all three.
     */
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
     * Jackson uses this to build the object before filling its fields. An instance made this way
     * has both ids and the quantity at 0 and a null token, so isValid returns false until the
     * setters run.
     */
    public MslApiV2SwapListItemCommand()
    {
    }

    /**
     * The parameter names differ from the fields: productId becomes the source product, and
     * swapProductId and swapQuantity become the target product and target quantity.
     */
    public MslApiV2SwapListItemCommand(int targetStoreID, int listId, int productId, int swapProductId, int swapQuantity, String trackingToken)
    {
        // The SwapListItem string passed up here is the same name that MslBaseCommandResponse maps
        // to its swap response subtype.
        super("SwapListItem", listId);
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
        this.mTargetStoreID = mTargetStoreID;
    }

    @Override
    @JsonIgnore
    public boolean isValid()
    {
        // Source id, target id and quantity must all be positive. Store id, tracking token and
        // base-class state are not part of this check. Example: source 12, target 34, quantity 2
        // gives true; the same ids with quantity 0 give false.
        return (mSourceProductId > 0
                && mTargetProductId > 0
                && mTargetProductQuantity > 0
        );
    }
}

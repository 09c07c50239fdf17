/*
 * Version-2 list command with type "ScratchListItem" that sets the scratched flag of one product,
 * identified by list id and product id.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2ScratchListItemCommand extends MslApiV2BaseListCommand {
    private static final String PARAM_NAME_SCRATCH = "IsScratched";
    private static final String PARAM_NAME_PRODUCT_ID = "ProductID";

    @JsonProperty(PARAM_NAME_SCRATCH)
    private boolean mIsScratched;
    @JsonProperty(PARAM_NAME_PRODUCT_ID)
    private int mProductId;

    public MslApiV2ScratchListItemCommand() {
    }

    /**
     * Order is list id, product id, flag. Both ids are int, so swapping them compiles silently.
     */
    public MslApiV2ScratchListItemCommand(int listID, int productId, boolean isScratch) {
        super("ScratchListItem", listID);
        this.mIsScratched = isScratch;
        this.mProductId = productId;
    }

    @JsonProperty(PARAM_NAME_SCRATCH)
    public boolean isScratched() {
        return mIsScratched;
    }

    @JsonProperty(PARAM_NAME_SCRATCH)
    public void setScratched(boolean scratched) {
        mIsScratched = scratched;
    }


    @JsonProperty(PARAM_NAME_PRODUCT_ID)
    public int getProductId() {
        return mProductId;
    }

    @JsonProperty(PARAM_NAME_PRODUCT_ID)
    public void setProductId(int productId) {
        mProductId = productId;
    }


    @Override
    @JsonIgnore
    public boolean isValid() {
        // Both ids must be positive; for example, list 3 with product 0 fails. The scratched flag
        // is not checked.
        return (super.isValid() && mProductId > 0);
    }
}

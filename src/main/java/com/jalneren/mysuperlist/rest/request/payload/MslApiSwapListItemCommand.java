/*
 * Builds the SwapListItem request. It carries a list id, handled by the shared list-params base,
 * plus a product id, a swap product id, a swap quantity and a tracking token under their own keys.
 * The public constructor passes the list id up to MslBaseListParams and stores the rest here.
 * Validity runs the base list check first and then adds this class's checks. UndoSwapListItem
 * reuses this params class unchanged, so any change here affects both commands.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiSwapListItemCommand extends MslApiV1BaseCommand {
    public MslApiSwapListItemCommand() {
        // Required empty public constructor
    }

    public MslApiSwapListItemCommand(final int listId, final int productId, final int swapProductId, final int swapQuantity, final String trackingToken) {
        super("SwapListItem", new MslSwapListItemParams(listId, productId, swapProductId, swapQuantity, trackingToken));
    }

    /**
     * Protected, yet UndoSwapListItem can extend it because both classes are in the same package.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslSwapListItemParams extends MslBaseListParams {
        private static final String PARAM_NAME_PRODUCT_ID = "ProductId";
        private static final String PARAM_NAME_SWAP_PRODUCT_ID = "SwapProductId";
        private static final String PARAM_NAME_SWAP_QUANTITY = "SwapQuantity";
        private static final String PARAM_NAME_TRACKING_TOKEN = "TrackingToken";

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        private int mProductId;

        @JsonProperty(PARAM_NAME_SWAP_PRODUCT_ID)
        private int mSwapProductId;

        @JsonProperty(PARAM_NAME_SWAP_QUANTITY)
        private int mSwapQuantity;

        @JsonProperty(PARAM_NAME_TRACKING_TOKEN)
        private String mTrackingToken;

        protected MslSwapListItemParams() {
            // Required empty constructor
        }

        protected MslSwapListItemParams(final int listId, final int productId, final int swapProductId, final int swapQuantity, final String trackingToken) {
            // The list id has to go through the base constructor, because that field is private to
            // MslBaseListParams.
            super(listId);

            mProductId = productId;
            mSwapProductId = swapProductId;
            mSwapQuantity = swapQuantity;
            mTrackingToken = trackingToken;
        }

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        public int getProductId() {
            return mProductId;
        }

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        public void setProductId(final int productId) {
            mProductId = productId;
        }

        @JsonProperty(PARAM_NAME_SWAP_PRODUCT_ID)
        public int getSwapProductId() {
            return mSwapProductId;
        }

        @JsonProperty(PARAM_NAME_SWAP_PRODUCT_ID)
        public void setSwapProductId(final int swapProductId) {
            mSwapProductId = swapProductId;
        }

        @JsonProperty(PARAM_NAME_SWAP_QUANTITY)
        public int getSwapQuantity() {
            return mSwapQuantity;
        }

        @JsonProperty(PARAM_NAME_SWAP_QUANTITY)
        public void setSwapQuantity(final int swapQuantity) {
            mSwapQuantity = swapQuantity;
        }

        @JsonProperty(PARAM_NAME_TRACKING_TOKEN)
        public String getTrackingToken() {
            return mTrackingToken;
        }

        @JsonProperty(PARAM_NAME_TRACKING_TOKEN)
        public void setTrackingToken(final String trackingToken) {
            mTrackingToken = trackingToken;
        }

        /**
         * listId, productId, swapProductId and swapQuantity must all be above zero. The tracking
         * token is not checked and may be null. Example: listId 5, productId 10, swapProductId 11
         * and swapQuantity 0 gives false; changing the quantity to 1 gives true.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return super.isValid()
                    && (mProductId > 0) && (mSwapProductId > 0) && (mSwapQuantity > 0);
        }
    }
}

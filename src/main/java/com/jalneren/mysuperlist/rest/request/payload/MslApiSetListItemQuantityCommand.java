/*
 * Builds the "SetListItemQuantity" request. It holds a list id, kept by MslBaseListParams, plus a
 * product id, a quantity and a tracking token, all passed in that order through the four-argument
 * constructor. Jackson maps each field to the key in its PARAM_NAME_ constant.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiSetListItemQuantityCommand extends MslApiV1BaseCommand {

    /**
     * No-arg constructor for Jackson; it sets no command name or params.
     */
    public MslApiSetListItemQuantityCommand() {
        super();
    }

    /**
     * listId, productId and quantity are all int, so swapping any two still compiles; their order
     * must match MslSetListItemQuantityParams.
     */
    public MslApiSetListItemQuantityCommand(final int listId, final int productId, final int quantity, final String trackingToken) {

        super(
                "SetListItemQuantity",
                new MslSetListItemQuantityParams(listId, productId, quantity, trackingToken)
        );
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslSetListItemQuantityParams extends MslBaseListParams {

        private static final String PARAM_NAME_PRODUCT_ID = "ProductId";
        private static final String PARAM_NAME_QUANTITY = "Quantity";
        private static final String PARAM_NAME_TRACKING_TOKEN = "TrackingToken";

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        private int mProductId;

        @JsonProperty(PARAM_NAME_QUANTITY)
        private int mQuantity;

        @JsonProperty(PARAM_NAME_TRACKING_TOKEN)
        private String mTrackingToken;


        /**
         * Used when reading JSON; the ints start at 0 and the token at null until they are filled.
         */
        protected MslSetListItemQuantityParams() {
            super();
        }

        protected MslSetListItemQuantityParams(final int listId, final int productId, final int quantity, final String trackingToken) {

            super(listId);
            this.mProductId = productId;
            this.mQuantity = quantity;
            this.mTrackingToken = trackingToken;
        }

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        public int getProductId() {
            return mProductId;
        }

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        public void setProductId(int productId) {
            this.mProductId = productId;
        }

        @JsonProperty(PARAM_NAME_QUANTITY)
        public int getQuantity() {
            return mQuantity;
        }

        @JsonProperty(PARAM_NAME_QUANTITY)
        public void setQuantity(int quantity) {
            this.mQuantity = quantity;
        }

        @JsonProperty(PARAM_NAME_TRACKING_TOKEN)
        public String getTrackingToken() {
            return mTrackingToken;
        }

        @JsonProperty(PARAM_NAME_TRACKING_TOKEN)
        public void setTrackingToken(String trackingToken) {
            this.mTrackingToken = trackingToken;
        }

        /**
         * Requires the inherited list check, a product id above zero and a token that passes the
         * JavaUtils check; the quantity is not checked. For example, productId 15 with quantity 0
         * and token "abc" passes here, while productId 0 or a null token fails.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return super.isValid()
                    && (mProductId > 0)
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mTrackingToken);
        }
    }

}

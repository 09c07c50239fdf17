/*
 * Requests details for one product at a store. The "GetProductDetails" command carries the product
 * id and store id under the JSON keys "ProductId" and "StoreId". The params are created either
 * through this command's constructor or by Jackson through the no-argument constructor and
 * setters. Validation looks at the product id alone.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetProductDetailsCommand extends MslApiV1BaseCommand
{
    public MslApiGetProductDetailsCommand()
    {
    }

    public MslApiGetProductDetailsCommand(final int productId,
            final String storeId)
    {
        super("GetProductDetails",
                new MslGetProductDetailsParams(productId, storeId));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslGetProductDetailsParams extends MslBaseParams
    {
        private static final String PARAM_NAME_PRODUCT_ID = "ProductId";
        private static final String PARAM_NAME_STORE_ID = "StoreId";

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        private int mProductId;

        @JsonProperty(PARAM_NAME_STORE_ID)
        private String mStoreID;

        protected MslGetProductDetailsParams()
        {
        }

        protected MslGetProductDetailsParams(final int productId,
                final String storeId)
        {
            mProductId = productId;
            mStoreID = storeId;
        }

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        public int getProductId()
        {
            return mProductId;
        }

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        public void setProductId(final int productId)
        {
            this.mProductId = productId;
        }

        @JsonProperty(PARAM_NAME_STORE_ID)
        public String getStoreId()
        {
            return mStoreID;
        }

        @JsonProperty(PARAM_NAME_STORE_ID)
        public void setStoreId(final String storeId)
        {
            this.mStoreID = storeId;
        }

        /**
         * Only mProductId is checked: id 0 fails, and id 12 passes even when the store id is null.
         */
        @JsonIgnore
        @Override
        public boolean isValid()
        {
            return mProductId > 0;
        }
    }
}

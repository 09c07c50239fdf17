/*
 * Builds the "ScratchListItem" request by reusing the scratch-entire-list params.
 * MslScratchListItemParams extends MslApiScratchEntireListCommand.MslScratchEntireListParams, so
 * its JSON carries the list id and Scratch flag from that class plus a ProductId.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiScratchListItemCommand extends MslApiV1BaseCommand {

    public MslApiScratchListItemCommand() {
        super();
    }

    public MslApiScratchListItemCommand(final int listId, final int productId, final boolean scratch) {

        super(
                "ScratchListItem",
                new MslScratchListItemParams(listId, productId, scratch)
        );
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslScratchListItemParams extends MslApiScratchEntireListCommand.MslScratchEntireListParams {

        private static final String PARAM_NAME_PRODUCT_ID = "ProductId";

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        private int mProductId;



        /**
         * Used by Jackson when reading JSON; mProductId stays 0 until set, and isValid rejects
         * that value.
         */
        protected MslScratchListItemParams() {
            super();
        }

        protected MslScratchListItemParams(final int listId, final int productId, final boolean scratch) {

            super(listId, scratch);
            this.mProductId = productId;

        }

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        public int getProductId() {
            return mProductId;
        }

        @JsonProperty(PARAM_NAME_PRODUCT_ID)
        public void setProductId(int productId) {
            this.mProductId = productId;
        }

        /**
         * Chains through the scratch-entire-list check, which is itself the list check, and adds a
         * product id above zero. For example, productId 0, the value left by a JSON body without
         * ProductId, fails.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return super.isValid() && (mProductId > 0);
        }
    }

}

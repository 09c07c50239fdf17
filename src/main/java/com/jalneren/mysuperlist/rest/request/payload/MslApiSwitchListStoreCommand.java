/*
 * Builds the SwitchListStore request. It sends a list id through the shared list-params base and a
 * store id under the key StoreId. The constructor hands the list id to MslBaseListParams and keeps
 * the store id here.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiSwitchListStoreCommand extends MslApiV1BaseCommand {
    public MslApiSwitchListStoreCommand() {
        // Required empty public constructor
    }

    public MslApiSwitchListStoreCommand(final int listId, final int storeId) {
        super("SwitchListStore", new MslSwitchListStoreParams(listId, storeId));
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslSwitchListStoreParams extends MslBaseListParams {
        /**
         * The key is spelled StoreId here but StoreID in SetRemoteStoreAccount.
         */
        private static final String PARAM_NAME_STORE_ID = "StoreId";

        @JsonProperty(PARAM_NAME_STORE_ID)
        private int mStoreId;

        protected MslSwitchListStoreParams() {
            // Required empty constructor
        }

        protected MslSwitchListStoreParams(final int listId, final int storeId) {
            super(listId);

            mStoreId = storeId;
        }

        @JsonProperty(PARAM_NAME_STORE_ID)
        public int getStoreId() {
            return mStoreId;
        }

        @JsonProperty(PARAM_NAME_STORE_ID)
        public void setStoreId(final int storeId) {
            mStoreId = storeId;
        }

        /**
         * Both ids must be positive: the base checks the list id and this method adds the store
         * id. Example: listId 4 with storeId 0 gives false.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return super.isValid()
                    && (mStoreId > 0);
        }
    }
}

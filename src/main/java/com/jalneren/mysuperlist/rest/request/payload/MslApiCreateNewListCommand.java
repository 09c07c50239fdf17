/*
 * Builds the request that creates a new list for a store. The command passes the literal name
 * "CreateNewList" and a MslCreateNewListParams to the V1 base. The params hold the list name and
 * store id under the JSON keys "ListName" and "StoreId".
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiCreateNewListCommand extends MslApiV1BaseCommand {

    //==============================================================================================
    // Default constructor

    public MslApiCreateNewListCommand() {
        // Jackson uses this no-argument form when it deserializes the command.
        super();
    }

    //==============================================================================================
    // Constructor

    public MslApiCreateNewListCommand(String listName, int storeId) {
        // The command name is given here as a literal string, not taken from ECommandType.
        super("CreateNewList", new MslCreateNewListParams(listName, storeId));
    }

    //==============================================================================================
    // Nested classes

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslCreateNewListParams extends MslBaseParams {

        /**
         * Keys are written inline on both field and accessors; changing one spelling without the
         * others would split the value across two JSON keys.
         */
        @JsonProperty("ListName")
        private String mListName;

        @JsonProperty("StoreId")
        private int mStoreId;

        //------------------------------------------------------------------------------------------
        // Constructors

        protected MslCreateNewListParams() {
            super();
        }

        protected MslCreateNewListParams(String listName, int storeId) {
            super();

            mListName = listName;
            mStoreId  = storeId;
        }

        //------------------------------------------------------------------------------------------
        // Subclass specific methods

        public @JsonProperty("ListName") String getListName() {
            return mListName;
        }

        public @JsonProperty("ListName") void setListName(String listName) {
            this.mListName = listName;
        }

        public @JsonProperty("StoreId") int getStoreId() {
            return mStoreId;
        }

        public @JsonProperty("StoreId") void setStoreId(int storeId) {
            this.mStoreId = storeId;
        }

        @Override
        @JsonIgnore
        public boolean isValid() {
            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mListName) && mStoreId != 0;
        }

    }

}

/*
 * Builds the request that creates a list from a recipe for a store. The command passes the literal
 * name "CreateRecipeList" and a MslCreateRecipeListParams to the V1 base. The params carry the
 * recipe id, store id and a new-list flag under the JSON keys "RecipeID", "StoreID" and
 * "IsNewList".
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiCreateRecipeListCommand extends MslApiV1BaseCommand {

    //==============================================================================================
    // Default constructor

    public MslApiCreateRecipeListCommand() {
        super();
    }

    //==============================================================================================
    // Constructor

    public MslApiCreateRecipeListCommand(int storeId, String recipeId, Boolean isNewList) {
        // Argument order is store id, recipe id, then flag, and the params constructor takes them
        // in that same order.
        super("CreateRecipeList", new MslCreateRecipeListParams(storeId, recipeId, isNewList));
    }

    //==============================================================================================
    // Nested classes

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslCreateRecipeListParams extends MslBaseParams {

        private static final String PARAM_NAME_RECIPE_ID = "RecipeID";
        private static final String PARAM_NAME_STORE_ID = "StoreID";
        private static final String PARAM_NAME_IS_NEW_LIST = "IsNewList";


        /**
         * The recipe id is a string while the store id is an int, so isValid tests each in its own
         * way.
         */
        @JsonProperty(PARAM_NAME_RECIPE_ID)
        private String mRecipeId;

        @JsonProperty(PARAM_NAME_STORE_ID)
        private int mStoreId;

        /**
         * A boxed Boolean, so it can be null as well as true or false; isValid does not look at
         * it.
         */
        @JsonProperty(PARAM_NAME_IS_NEW_LIST)
        private Boolean mIsNewList;

        //------------------------------------------------------------------------------------------
        // Constructors

        protected MslCreateRecipeListParams() {
            super();
        }

        protected MslCreateRecipeListParams(int storeId, String recipeId, Boolean isNewList) {
            super();

            mRecipeId = recipeId;
            mStoreId = storeId;
            mIsNewList = isNewList;
        }

        //------------------------------------------------------------------------------------------
        // Subclass specific methods

        @JsonProperty(PARAM_NAME_RECIPE_ID)
        public String getRecipeID() {
            return mRecipeId;
        }

        @JsonProperty(PARAM_NAME_RECIPE_ID)
        public void setRecipeID(String recipeId) {
            this.mRecipeId = recipeId;
        }

        @JsonProperty(PARAM_NAME_STORE_ID)
        public int getStoreId() {
            return mStoreId;
        }

        @JsonProperty(PARAM_NAME_STORE_ID)
        public void setStoreId(int storeId) {
            this.mStoreId = storeId;
        }

        @JsonProperty(PARAM_NAME_IS_NEW_LIST)
        public Boolean getIsNewList() {
            return mIsNewList;
        }

        @JsonProperty(PARAM_NAME_IS_NEW_LIST)
        public void setIsNewList(Boolean isNewList) {
            this.mIsNewList = isNewList;
        }

        /**
         * Requires a non-blank recipe id and a non-zero store id. For example, (12, "r1", null)
         * passes, while (0, "r1", true) and (12, " ", true) fail.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mRecipeId) && mStoreId != 0;
        }

    }

}

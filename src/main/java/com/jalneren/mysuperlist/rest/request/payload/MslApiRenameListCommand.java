/*
 * Builds the "RenameList" request. MslRenameListParams extends MslBaseListParams, so the list id
 * given to the constructor is handed to that base class, and only the new ListName is added here.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiRenameListCommand extends MslApiV1BaseCommand {

    /**
     * No-arg constructor for Jackson; it sets no command name or params.
     */
    public MslApiRenameListCommand() {
        super();
    }
    
    public MslApiRenameListCommand(final int listId, final String listName){

        super(
                "RenameList",
                new MslRenameListParams(listId, listName)
        );
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    protected static class MslRenameListParams extends MslBaseListParams {

        private static final String PARAM_NAME_LIST_NAME = "ListName";

        @JsonProperty(PARAM_NAME_LIST_NAME)
        private String mListName;


        protected MslRenameListParams() {
            super();
        }

        protected MslRenameListParams(final int listId, final String listName) {

            super(listId);
            this.mListName = listName;
        }

        @JsonProperty(PARAM_NAME_LIST_NAME)
        public String getListName() {
            return mListName;
        }

        @JsonProperty(PARAM_NAME_LIST_NAME)
        public void setListName(String listName) {
            this.mListName = listName;
        }

        /**
         * Requires both the inherited list check and a new name that passes the JavaUtils check.
         * Because super runs first, a failing list check skips the name check.
         */
        @Override
        @JsonIgnore
        public boolean isValid() {
            return super.isValid()
                    && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mListName);
        }
    }

}

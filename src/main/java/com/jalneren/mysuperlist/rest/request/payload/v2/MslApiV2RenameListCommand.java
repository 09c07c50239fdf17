/*
 * Version-2 list command with type "RenameList" that sends a "ListName" along with the list id.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2RenameListCommand extends MslApiV2BaseListCommand {
    private static final String PARAM_NAME_LIST_NAME = "ListName";

    @JsonProperty(PARAM_NAME_LIST_NAME)
    private String mListName;

    public MslApiV2RenameListCommand() {
    }

    /**
     * The id goes to the base list command and the name is kept here.
     */
    public MslApiV2RenameListCommand(int mListId, String mListName) {
        super("RenameList", mListId);
        this.mListName = mListName;
    }


    @JsonProperty(PARAM_NAME_LIST_NAME)
    public String getListName() {
        return mListName;
    }

    @JsonProperty(PARAM_NAME_LIST_NAME)
    public void setListName(String listName) {
        mListName = listName;
    }


    @Override
    @JsonIgnore
    public boolean isValid() {
        // Both conditions must hold: a positive list id from the base check and a name accepted by
        // JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly. For example, id 5 with a null name fails,
        // and so does id 0 with any name. This override is public, wider than the base method.
        return (super.isValid() && JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mListName));
    }
}

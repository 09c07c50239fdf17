/*
 * Version-2 command that requests one list by id with type "GetList" and an extra "IsFromAllLists"
 * flag. Validity is only the inherited positive-id check, so the flag never affects it.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2GetListCommand extends MslApiV2BaseListCommand {
    private static final String PARAM_NAME_IS_FROM_ALL_LISTS = "IsFromAllLists";

    @JsonProperty(PARAM_NAME_IS_FROM_ALL_LISTS)
    private boolean mIsFromAllLists;

    public MslApiV2GetListCommand() {
    }

    public MslApiV2GetListCommand(int listId, boolean isFromAllLists) {
        super("GetList", listId);
        mIsFromAllLists = isFromAllLists;
    }


    @JsonProperty(PARAM_NAME_IS_FROM_ALL_LISTS)
    public boolean isIsFromAllLists() {
        return mIsFromAllLists;
    }

    @JsonProperty(PARAM_NAME_IS_FROM_ALL_LISTS)
    public void setIsFromAllLists(boolean mIsFromAllLists) {
        this.mIsFromAllLists = mIsFromAllLists;
    }
}

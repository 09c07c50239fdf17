/*
 * Version-2 command that creates a list from a name and a store id and is sent with type
 * "CreateNewList". It extends MslApiV2BaseCommand directly and carries no ListID.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2CreateNewListCommand extends MslApiV2BaseCommand {

    @JsonProperty("ListName")
    private String mListName;
    @JsonProperty("StoreID")
    private int mStoreId;


    @JsonProperty("ListName")
    public String getListName() {
        return mListName;
    }

    @JsonProperty("ListName")
    public void setListName(String listName) {
        mListName = listName;
    }

    @JsonProperty("StoreID")
    public int getStoreId() {
        return mStoreId;
    }

    @JsonProperty("StoreID")
    public void setStoreId(int storeId) {
        mStoreId = storeId;
    }


    @Override
    @JsonIgnore
    public boolean isValid() {
        // Both fields are required. The name must pass
        // JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly, and the store id must differ from 0. A
        // negative store id passes, while 0, the int default, fails.
        return (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(mListName)) &&
                (mStoreId != 0);
    }

    public MslApiV2CreateNewListCommand() {
    }

    public MslApiV2CreateNewListCommand(String listName, int storeId) {
        // Here the command type is a string literal rather than an ECommandType name.
        super("CreateNewList");
        mListName = listName;
        mStoreId = storeId;
    }
}

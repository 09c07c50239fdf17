/*
 * Version-2 list command with type "ScratchEntireList" that sends an "IsScratched" flag and a
 * "StoreID" alongside the list id.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2ScratchEntireListCommand extends MslApiV2BaseListCommand {
    private static final String PARAM_NAME_SCRATCH = "IsScratched";
    private static final String PARAM_NAME_STORE_ID = "StoreID";

    @JsonProperty(PARAM_NAME_SCRATCH)
    private boolean mIsScratched;
    @JsonProperty(PARAM_NAME_STORE_ID)
    private int mStoreID;

    @Override
    @JsonIgnore
    public boolean isValid() {
        // Replaces the inherited positive-id check and returns true for every instance, so a list
        // id of 0 or a store id of 0 is accepted.
        return true;
    }

    public MslApiV2ScratchEntireListCommand() {
    }

    /**
     * Parameter order is list id, flag, store id. This differs from
     * MslApiV2ScratchListItemCommand, which takes list id, product id, flag.
     */
    public MslApiV2ScratchEntireListCommand(int listID, boolean isScratch, int storeID) {
        super("ScratchEntireList", listID);
        mIsScratched = isScratch;
        mStoreID = storeID;
    }


    @JsonProperty(PARAM_NAME_SCRATCH)
    public boolean isScratched() {
        return mIsScratched;
    }

    @JsonProperty(PARAM_NAME_SCRATCH)
    public void setScratched(boolean scratched) {
        mIsScratched = scratched;
    }

    @JsonProperty(PARAM_NAME_STORE_ID)
    public int getStoreID() {
        return mStoreID;
    }

    @JsonProperty(PARAM_NAME_STORE_ID)
    public void setStoreID(int storeID) {
        mStoreID = storeID;
    }
}

/*
 * Abstract base for version-2 commands aimed at a single list. It adds a "ListID" integer to the
 * command type and supplies a validity check that subclasses extend through super.isValid().
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MslApiV2BaseListCommand extends MslApiV2BaseCommand {
    private static final String PARAM_NAME_LIST_ID = "ListID";

    /**
     * The int default is 0, so an instance from the no-arg constructor stays invalid until
     * setListID gives it a positive id.
     */
    @JsonProperty(PARAM_NAME_LIST_ID)
    private int mListID;

    protected MslApiV2BaseListCommand() {
    }

    protected MslApiV2BaseListCommand(String commandName, int listID) {
        super(commandName);
        this.mListID = listID;
    }


    @JsonProperty(PARAM_NAME_LIST_ID)
    public int getListID() {
        return mListID;
    }

    @JsonProperty(PARAM_NAME_LIST_ID)
    public void setListID(int listID) {
        mListID = listID;
    }

    @Override
    @JsonIgnore
    protected boolean isValid() {
        // Only positive ids pass; 0 and negatives fail.
        return mListID > 0;
    }
}

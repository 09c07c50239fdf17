/*
 * Holds the CreateNewList response, which carries the id of the new list under ListId.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonTypeName("CreateNewList")
public class MslCommandResponseCreateNewList extends MslCommandResponseV1
{
    /**
     * A primitive int, so a response without ListId reads as 0.
     */
    @JsonProperty("ListId")
    private int mListId;

    public MslCommandResponseCreateNewList()
    {
    }

    @JsonProperty("ListId")
    public int getListId()
    {
        return mListId;
    }

    @JsonProperty("ListId")
    public void setListId(int listId)
    {
        this.mListId = listId;
    }
}

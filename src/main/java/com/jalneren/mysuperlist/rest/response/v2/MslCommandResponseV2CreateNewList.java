/*
 * V2 response bound to type name CreateNewListV2 that adds an int ListID to the inherited fields;
 * success still comes from Status.
 */
package com.jalneren.mysuperlist.rest.response.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("CreateNewListV2")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseV2CreateNewList extends MslCommandResponseV2 {

	/**
	 * Reads as 0 when the JSON has no ListID key.
	 */
	@JsonProperty("ListID")
	private int mListId;

	@JsonProperty("ListID")
	public int getListId() {
		return mListId;
	}

	@JsonProperty("ListID")
	public void setListId(int listId) {
		this.mListId = listId;
	}

}

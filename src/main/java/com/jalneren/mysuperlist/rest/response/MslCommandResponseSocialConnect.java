/*
 * Abstract V1 response that adds IsNewUser, UserID and ActiveListID to the inherited error,
 * Success and PopupMessage fields. It has no JsonTypeName, so concrete subclasses supply the name
 * Jackson maps. Each field, getter and setter carry the same JSON key, so Jackson treats them as
 * one property.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MslCommandResponseSocialConnect extends
		MslCommandResponseV1 {

	@JsonProperty("IsNewUser")
	private boolean mIsNewUser;
	/**
	 * Both ints read as 0 when the JSON omits UserID or ActiveListID, and IsNewUser reads as
	 * false, so absence cannot be told apart from an explicit zero or false.
	 */
	@JsonProperty("UserID")
	private int mUserID;
	@JsonProperty("ActiveListID")
	private int mActivelistID;

	@JsonProperty("IsNewUser")
	public boolean isNewUser() {
		return mIsNewUser;
	}

	@JsonProperty("IsNewUser")
	public void setIsNewUser(boolean isNewUser) {
		this.mIsNewUser = isNewUser;
	}

	@JsonProperty("UserID")
	public int getUserID() {
		return mUserID;
	}

	@JsonProperty("UserID")
	public void setUserID(int userID) {
		this.mUserID = userID;
	}

	@JsonProperty("ActiveListID")
	public int getActivelistID() {
		return mActivelistID;
	}

	@JsonProperty("ActiveListID")
	public void setActivelistID(int activelistID) {
		this.mActivelistID = activelistID;
	}

}

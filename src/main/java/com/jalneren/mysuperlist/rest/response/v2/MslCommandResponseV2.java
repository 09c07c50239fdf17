/*
 * Abstract base for version-two command responses, which report outcome as a Status string rather
 * than a boolean. Jackson fills Status, ErrorMessage, Errors and PopupMessage from the JSON, and
 * isSuccess derives the result from Status, so the base class accessors work the same way for V1
 * and V2 callers. Concrete subclasses add a JsonTypeName and their own fields.
 */
package com.jalneren.mysuperlist.rest.response.v2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MslCommandResponseV2 extends MslBaseCommandResponse {

	private static final String RESPONSE_FIELD_NAME_POPUP_MESSAGE = "PopupMessage";

	private static final String RESPONSE_FIELD_NAME_STATUS = "Status";

	private static final String RESPONSE_FIELD_NAME_ERROR_MESSAGE = "ErrorMessage";

	private static final String RESPONSE_FIELD_NAME_ERRORS = "Errors";

	@JsonProperty(RESPONSE_FIELD_NAME_STATUS)
	private String mStatus;

	/**
	 * Read through the inherited getErrorMsg, so base-class callers get the V2 ErrorMessage key
	 * without knowing the version.
	 */
	@JsonProperty(RESPONSE_FIELD_NAME_ERROR_MESSAGE)
	private String mErrorMessage;

	/**
	 * Held as a single string here, not a list as in the V1 form response.
	 */
	@JsonProperty(RESPONSE_FIELD_NAME_ERRORS)
	private String mErrors;

	@JsonProperty(RESPONSE_FIELD_NAME_POPUP_MESSAGE)
	private String mPopupMessage;

	@JsonProperty(RESPONSE_FIELD_NAME_STATUS)
	public String getStatus() {
		return mStatus;
	}

	@JsonProperty(RESPONSE_FIELD_NAME_STATUS)
	public void setStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	@Override
	@JsonProperty(RESPONSE_FIELD_NAME_ERROR_MESSAGE)
	public String getErrorMsg() {
		return mErrorMessage;
	}

	@JsonProperty(RESPONSE_FIELD_NAME_ERROR_MESSAGE)
	public void setErrorMsg(String errorMsg) {
		mErrorMessage = errorMsg;
	}


	@JsonProperty(RESPONSE_FIELD_NAME_ERRORS)
	public String getErrors() {
		return mErrors;
	}

	@JsonProperty(RESPONSE_FIELD_NAME_ERRORS)
	public void setErrors(String mErrors) {
		this.mErrors = mErrors;
	}

	@Override
	@JsonProperty(RESPONSE_FIELD_NAME_POPUP_MESSAGE)
	public String getPopupMessage() {
		return mPopupMessage;
	}

	@JsonProperty(RESPONSE_FIELD_NAME_POPUP_MESSAGE)
	public void setPopupMessage(String popupMsg) {
		mPopupMessage = popupMsg;
	}


	/**
	 * Computed, not stored, and JsonIgnore keeps it out of JSON. The comparison is exact and
	 * case-sensitive: Status "Success" gives true, while "success", "Failed" or a missing Status
	 * (null) give false.
	 */
	@Override
	@JsonIgnore
	public boolean isSuccess() {
		return (mStatus != null && mStatus.equals("Success"));
	}
}

/*
 * Abstract base for version-one command responses: maps the JSON keys error, Success and
 * PopupMessage onto fields and implements the base class accessors over them. Concrete subclasses
 * add a JsonTypeName and any extra fields. Because unknown keys are ignored, extra server fields
 * do not make parsing fail.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MslCommandResponseV1 extends MslBaseCommandResponse {

	private static final String RESPONSE_FIELD_NAME_POPUP_MESSAGE = "PopupMessage";

	private static final String RESPONSE_FIELD_NAME_SUCCESS = "Success";

	/**
	 * Lower-case unlike the other two keys; Jackson matches names case-sensitively, so a key
	 * spelled Error would not fill this field.
	 */
	private static final String RESPONSE_FIELD_NAME_ERROR = "error";

	@JsonProperty(RESPONSE_FIELD_NAME_ERROR)
	private String mErrorMsg;

	/**
	 * Stays false when the JSON has no Success key, so a missing flag reads as failure.
	 */
	@JsonProperty(RESPONSE_FIELD_NAME_SUCCESS)
	private boolean mSuccess;

	@JsonProperty(RESPONSE_FIELD_NAME_POPUP_MESSAGE)
	private String mPopupMessage;

	@Override
	@JsonProperty(RESPONSE_FIELD_NAME_ERROR)
	public String getErrorMsg() {
		return mErrorMsg;
	}

	@JsonProperty(RESPONSE_FIELD_NAME_ERROR)
	public void setErrorMsg(String errorMsg) {
		mErrorMsg = errorMsg;
	}

	@Override
	@JsonProperty(RESPONSE_FIELD_NAME_SUCCESS)
	public boolean isSuccess() {
		return mSuccess;
	}

	@JsonProperty(RESPONSE_FIELD_NAME_SUCCESS)
	public void setSuccess(boolean success) {
		mSuccess = success;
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
	 * Marked JsonIgnore so it is never taken as a property; the text includes error and Success
	 * but not PopupMessage.
	 */
	@Override
	@JsonIgnore
	public String toString() {
		return " << " + getClass().getSimpleName() + " >> error : " + mErrorMsg
				+ " Success : " + mSuccess;
	}
}

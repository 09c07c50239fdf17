/*
 * Form response for ValidateRegisterDetails that keeps its own Success flag and a list of Errors
 * entries. It overrides the accessors declared by MslCommandResponseForm, so Jackson binds those
 * keys to the fields here. Unknown keys are skipped.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

@JsonTypeName("ValidateRegisterDetails")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseValidateRegisterDetails extends
		MslCommandResponseForm {

	private static final String RESPONSE_FIELD_NAME_SUCCESS = "Success";
	private static final String RESPONSE_PROPERTY_NAME_ERRORS = "Errors";

	@JsonProperty(RESPONSE_FIELD_NAME_SUCCESS)
	private boolean mSuccess;

	/**
	 * Stays null, not an empty list, when the JSON has no Errors key, so callers must check for
	 * null before iterating.
	 */
	@JsonProperty(RESPONSE_PROPERTY_NAME_ERRORS)
	private List<Errors> mErrors;

	@Override
	@JsonProperty(RESPONSE_FIELD_NAME_SUCCESS)
	public boolean isSuccess() {
		return mSuccess;
	}

	@Override
	@JsonProperty(RESPONSE_FIELD_NAME_SUCCESS)
	public void setSuccess(boolean success) {
		mSuccess = success;
	}

	@Override
	@JsonProperty(RESPONSE_PROPERTY_NAME_ERRORS)
	public List<Errors> getErrors() {
		return mErrors;
	}

	@Override
	@JsonProperty(RESPONSE_PROPERTY_NAME_ERRORS)
	public void setErrors(List<Errors> errors) {
		mErrors = errors;
	}

}

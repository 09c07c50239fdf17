/*
 * Reply to the send-trolley command. It overrides the inherited error and popup-message accessors
 * so that they bind to this reply's "Error" and "ErrorMessage" keys and read this class's own
 * fields.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command SendTrolley.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("SendTrolley")
public class MslCommandResponseSendTrolley extends MslCommandResponseV1 {

    private static final String RESPONSE_FIELD_NAME_ERROR = "Error";
    /**
     * The popup message is read from the JSON key "ErrorMessage", not from a key named after
     * popups.
     */
    private static final String RESPONSE_FIELD_NAME_POPUP_MESSAGE = "ErrorMessage";

    // =========================== Members ======================

    @JsonProperty(RESPONSE_FIELD_NAME_ERROR)
    private String mErrorMsg;

    @JsonProperty(RESPONSE_FIELD_NAME_POPUP_MESSAGE)
    private String mPopupMessage;

    // ============================ Public methods ======================

    @Override
    @JsonProperty(RESPONSE_FIELD_NAME_ERROR)
    public String getErrorMsg() {
        // Code that calls getErrorMsg through the parent type gets this field, which is filled
        // from "Error".
        return mErrorMsg;
    }

    @Override
    @JsonProperty(RESPONSE_FIELD_NAME_ERROR)
    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }


    @Override
    @JsonProperty(RESPONSE_FIELD_NAME_POPUP_MESSAGE)
    public String getPopupMessage() {
        // Null when the reply has no "ErrorMessage" key.
        return mPopupMessage;
    }

    @Override
    @JsonProperty(RESPONSE_FIELD_NAME_POPUP_MESSAGE)
    public void setPopupMessage(String popupMsg) {
        mPopupMessage = popupMsg;
    }
}

/*
 * Response for the "EditAccountDetails" command that adds a single "Message" string to the form
 * response fields. Those inherited fields include the per-field "Errors" list from
 * MslCommandResponseForm. The private field and both accessors carry the same property name, so
 * Jackson binds them as one JSON property.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("EditAccountDetails")
public class MslCommandResponseEditAccountDetails extends MslCommandResponseForm {

    private static final String RESPONSE_PROPERTY_NAME_MESSAGE = "Message";

    /**
     * Stays null when the JSON has no "Message" property.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_MESSAGE)
    private String mMessage;

    @JsonProperty(RESPONSE_PROPERTY_NAME_MESSAGE)
    public String getMessage() {
        return mMessage;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_MESSAGE)
    public void setMessage(String message) {
        mMessage = message;
    }

}

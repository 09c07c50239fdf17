/*
 * Abstract base for responses to form-style commands, adding an "Errors" array to the
 * MslCommandResponseV1 fields. Each array element binds to an Errors object holding a "selector"
 * and a "text" string. Subclasses such as the forgotten-password and edit-account responses
 * inherit this list unchanged. Unknown JSON properties are skipped at both levels, so extra server
 * fields never stop deserialization.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MslCommandResponseForm extends MslCommandResponseV1 {

    /**
     * One element of the "Errors" array, pairing a selector string with its message text; either
     * stays null when its property is absent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Errors {

        private static final String RESPONSE_PROPERTY_NAME_SELECTOR = "selector";

        private static final String RESPONSE_PROPERTY_NAME_TEXT = "text";

        @JsonProperty(RESPONSE_PROPERTY_NAME_SELECTOR)
        private String mSelector;

        @JsonProperty(RESPONSE_PROPERTY_NAME_TEXT)
        private String mText;

        @JsonProperty(RESPONSE_PROPERTY_NAME_SELECTOR)
        public String getSelector() {
            return mSelector;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_SELECTOR)
        public void setSelector(String selector) {
            mSelector = selector;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_TEXT)
        public String getText() {
            return mText;
        }

        @JsonProperty(RESPONSE_PROPERTY_NAME_TEXT)
        public void setText(String text) {
            mText = text;
        }
    }

    /**
     * The property name is capitalized, unlike the lower-case "selector" and "text" keys inside
     * each element.
     */
    private static final String RESPONSE_PROPERTY_NAME_ERRORS = "Errors";

    /**
     * Stays null when the response has no "Errors" property. It is not replaced by an empty list,
     * so callers must check for null before iterating.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_ERRORS)
    private List<Errors> mErrors;

    @JsonProperty(RESPONSE_PROPERTY_NAME_ERRORS)
    public List<Errors> getErrors() {
        return mErrors;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_ERRORS)
    public void setErrors(List<Errors> errors) {
        mErrors = errors;
    }

}

/*
 * Holds the AutoComplete response, a list of suggestion strings read from the Suggestions
 * property.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeName;

import java.util.List;

/**
 * Jackson picks this class when CommandType is AutoComplete.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("AutoComplete")
public class MslCommandResponseAutoComplete extends MslCommandResponseV1
{

    private static final String RESPONSE_PROPERTY_NAME_SUGGESTIONS = "Suggestions";

    /**
     * Stays null, not empty, when the response carries no Suggestions property.
     */
    @JsonProperty(RESPONSE_PROPERTY_NAME_SUGGESTIONS)
    private List<String> mSuggestions;

    @JsonProperty(RESPONSE_PROPERTY_NAME_SUGGESTIONS)
    public List<String> getSuggestions()
    {
        return mSuggestions;
    }

    @JsonProperty(RESPONSE_PROPERTY_NAME_SUGGESTIONS)
    public void setSuggestions(List<String> suggestions)
    {
        mSuggestions = suggestions;
    }
}

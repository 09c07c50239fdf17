/*
 * Response for the "GetBundleSuggestions" command that reuses the MslCommandResponseGetShelf
 * payload with no extra fields.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetBundleSuggestions")
public class MslCommandResponseGetBundleSuggestions extends MslCommandResponseGetShelf {
}

package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command SetUserPreferences.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("SetUserPreferences")
public class MslCommandResponseSetUserPreferences extends MslCommandResponseV1 {
}

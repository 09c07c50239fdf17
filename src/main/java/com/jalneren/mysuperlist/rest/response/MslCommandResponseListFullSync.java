package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command ListFullSync.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("ListFullSync")
public class MslCommandResponseListFullSync extends MslCommandResponseV1 {
}

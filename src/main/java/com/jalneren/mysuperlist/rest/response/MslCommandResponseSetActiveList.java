package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command SetActiveList.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("SetActiveList")
public class MslCommandResponseSetActiveList extends MslCommandResponseV1 {
}

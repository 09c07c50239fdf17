package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command SetGenericList.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("SetGenericList")
public class MslCommandResponseSetGenericList extends MslCommandResponseV1 {
}

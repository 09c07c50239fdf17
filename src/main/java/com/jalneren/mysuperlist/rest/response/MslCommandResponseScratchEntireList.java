package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command ScratchEntireList.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("ScratchEntireList")
public class MslCommandResponseScratchEntireList extends MslCommandResponseV1 {
}

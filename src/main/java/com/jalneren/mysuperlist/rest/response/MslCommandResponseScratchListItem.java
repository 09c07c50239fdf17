package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command ScratchListItem.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("ScratchListItem")
public class MslCommandResponseScratchListItem extends MslCommandResponseV1 {
}

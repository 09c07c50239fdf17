package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command RenameList.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("RenameList")
public class MslCommandResponseRenameList extends MslCommandResponseV1 {
}

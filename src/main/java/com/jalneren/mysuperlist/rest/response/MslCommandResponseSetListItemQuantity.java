package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command SetListItemQuantity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("SetListItemQuantity")
public class MslCommandResponseSetListItemQuantity extends MslCommandResponseV1 {


}

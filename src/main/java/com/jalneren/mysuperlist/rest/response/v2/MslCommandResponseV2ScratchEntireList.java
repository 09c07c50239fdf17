/*
 * Registers the ScratchEntireListV2 response type, which adds no fields to MslCommandResponseV2
 * and ignores unknown JSON keys.
 */
package com.jalneren.mysuperlist.rest.response.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("ScratchEntireListV2")
public class MslCommandResponseV2ScratchEntireList extends MslCommandResponseV2 {

}

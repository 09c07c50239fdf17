/*
 * Response with only the inherited V1 fields, bound to type name UpdateListsOrder; unknown keys
 * are ignored.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("UpdateListsOrder")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseUpdateListsOrder extends MslCommandResponseV1 {
}

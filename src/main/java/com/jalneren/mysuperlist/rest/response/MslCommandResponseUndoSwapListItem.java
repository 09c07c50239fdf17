/*
 * Response with only the inherited V1 fields, bound to type name UndoSwapListItem; unknown keys
 * are ignored.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("UndoSwapListItem")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseUndoSwapListItem extends MslCommandResponseV1 {}

/*
 * Response with only the inherited V1 fields, bound to type name SwapListItem; unknown keys
 * ignored.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("SwapListItem")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseSwapListItem extends MslCommandResponseV1 {}

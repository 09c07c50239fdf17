/*
 * V2 response with only inherited fields, bound to type name DeleteListV2; success read from
 * Status.
 */
package com.jalneren.mysuperlist.rest.response.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("DeleteListV2")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseV2DeleteList extends MslCommandResponseV2 {}

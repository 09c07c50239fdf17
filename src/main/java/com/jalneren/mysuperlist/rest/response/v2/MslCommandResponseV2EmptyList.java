/*
 * V2 response with only inherited fields, bound to type name EmptyListV2; success read from
 * Status.
 */
package com.jalneren.mysuperlist.rest.response.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("EmptyListV2")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseV2EmptyList extends MslCommandResponseV2 {}

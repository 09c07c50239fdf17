/*
 * Response with only the inherited V1 fields, bound to type name TestNotification; unknown keys
 * are ignored.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("TestNotification")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseTestNotification extends MslCommandResponseV1 {
}

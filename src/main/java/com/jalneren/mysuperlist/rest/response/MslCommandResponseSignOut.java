/*
 * Carries only the inherited V1 fields under the Jackson type name SignOut, skipping unknown JSON
 * keys.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("SignOut")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseSignOut extends MslCommandResponseV1 {}

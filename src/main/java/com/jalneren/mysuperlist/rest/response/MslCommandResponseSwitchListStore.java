/*
 * Response with only the inherited V1 fields, bound to type name SwitchListStore; unknown keys are
 * ignored.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonTypeName("SwitchListStore")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslCommandResponseSwitchListStore extends MslCommandResponseV1 {

}

/*
 * Response for the "DeleteList" command that carries only the fields inherited from
 * MslCommandResponseV1.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("DeleteList")
public class MslCommandResponseDeleteList extends MslCommandResponseV1 {

}

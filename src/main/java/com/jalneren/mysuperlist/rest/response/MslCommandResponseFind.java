/*
 * Response for the "Find" command that reuses the shelf payload of MslCommandResponseGetShelf
 * unchanged.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("Find")
public class MslCommandResponseFind extends MslCommandResponseGetShelf {

}

/*
 * Response for the "GetCashbackOffer" command, registered under that type name and carrying only
 * MslCommandResponseGetShelf fields.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GetCashbackOffer")
public class MslCommandResponseGetCashbackOffer extends MslCommandResponseGetShelf {

}

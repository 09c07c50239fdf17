package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * Handles response of command GoogleConnect.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("GoogleConnect")
public class MslCommandResponseGoogleConnect extends MslCommandResponseSocialConnect {

}

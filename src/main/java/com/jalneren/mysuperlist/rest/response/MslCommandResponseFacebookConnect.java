/*
 * Response for the "FacebookConnect" command, registered under that Jackson type name with all
 * fields inherited from MslCommandResponseSocialConnect.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("FacebookConnect")
public class MslCommandResponseFacebookConnect extends MslCommandResponseSocialConnect {
}

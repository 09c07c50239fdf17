/*
 * Response for the "ForgottenPassword" command, reusing the form error list of
 * MslCommandResponseForm with no extra fields.
 */
package com.jalneren.mysuperlist.rest.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeName;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeName("ForgottenPassword")
public class MslCommandResponseForgottenPassword extends MslCommandResponseForm {

}

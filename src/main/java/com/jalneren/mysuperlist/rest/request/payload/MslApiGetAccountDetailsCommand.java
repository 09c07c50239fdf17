/*
 * Builds the account-details request, named by ECommandType.GET_ACCOUNT_DETAILS, with
 * MslEmptyParams because the request takes no arguments.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetAccountDetailsCommand extends MslApiV1BaseCommand {

	public MslApiGetAccountDetailsCommand() {
		super(ECommandType.GET_ACCOUNT_DETAILS.getName(), new MslEmptyParams());

	}
}

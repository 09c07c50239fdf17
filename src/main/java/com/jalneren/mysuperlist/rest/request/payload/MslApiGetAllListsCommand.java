/*
 * Builds the request for all lists, named by ECommandType.GET_ALL_LISTS, carrying MslEmptyParams
 * as it has no arguments.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetAllListsCommand extends MslApiV1BaseCommand {

	public MslApiGetAllListsCommand() {
		super(ECommandType.GET_ALL_LISTS.getName(), new MslEmptyParams());
	}
}

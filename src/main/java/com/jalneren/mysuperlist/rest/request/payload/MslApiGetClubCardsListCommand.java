/*
 * Builds the club-card list request, named by ECommandType.GET_CLUB_CARD_LIST, with MslEmptyParams
 * because it takes no arguments.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetClubCardsListCommand extends MslApiV1BaseCommand {

	public MslApiGetClubCardsListCommand() {
		super(ECommandType.GET_CLUB_CARD_LIST.getName(), new MslEmptyParams());
	}
}

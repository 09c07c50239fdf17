/*
 * Builds the "SetActiveList" request using MslBaseListParams directly for the list id, so validity
 * and the JSON key for the id come entirely from that class.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiSetActiveListCommand extends MslApiV1BaseCommand {

    public MslApiSetActiveListCommand() {
        super();
    }

    public MslApiSetActiveListCommand(final int listId) {

        super(
                "SetActiveList",
                new MslBaseListParams(listId)
        );
    }

}

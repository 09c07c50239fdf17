/*
 * Builds the "EmptyList" request, whose only parameter is the target list id, wrapped in
 * MslBaseListParams.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiEmptyListCommand extends MslApiV1BaseCommand {

    public MslApiEmptyListCommand() {
    }

    public MslApiEmptyListCommand(int listId) {
        super("EmptyList", new MslBaseListParams(listId));
    }
}

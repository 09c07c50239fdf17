/*
 * Requests one list by id: the command is named "GetList", and its payload is MslBaseListParams
 * built from the given id.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetListCommand extends MslApiV1BaseCommand
{
    public MslApiGetListCommand()
    {
    }

    public MslApiGetListCommand(final int listId)
    {
        super("GetList", new MslBaseListParams(listId));
    }
}

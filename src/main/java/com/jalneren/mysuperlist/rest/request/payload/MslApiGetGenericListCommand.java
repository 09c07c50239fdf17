/*
 * Sends the GET_GENERIC_LIST command with MslEmptyParams, so the request carries a command name
 * and no caller input.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetGenericListCommand extends MslApiV1BaseCommand
{
    public MslApiGetGenericListCommand()
    {
        super(ECommandType.GET_GENERIC_LIST.getName(), new MslEmptyParams());
    }
}

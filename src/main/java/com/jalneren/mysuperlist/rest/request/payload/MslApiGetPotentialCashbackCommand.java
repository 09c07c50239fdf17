/*
 * Sends the GET_POTENTIAL_CASHBACK command with MslEmptyParams. Its command name comes from
 * ECommandType, and it carries no caller input.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetPotentialCashbackCommand extends MslApiV1BaseCommand
{
    public MslApiGetPotentialCashbackCommand()
    {
        super(ECommandType.GET_POTENTIAL_CASHBACK.getName(),
                new MslEmptyParams());
    }
}

/*
 * Sends the GET_PENDING_CASHBACK command with MslEmptyParams. Callers supply nothing, because the
 * params hold no values of their own.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetPendingCashbackCommand extends MslApiV1BaseCommand
{
    public MslApiGetPendingCashbackCommand()
    {
        super(ECommandType.GET_PENDING_CASHBACK.getName(), new MslEmptyParams());
    }
}

/*
 * Sends the GET_PLANOGRAM command with MslEmptyParams, so each instance is the same argument-free
 * request.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetPlanogramCommand extends MslApiV1BaseCommand
{
    public MslApiGetPlanogramCommand()
    {
        super(ECommandType.GET_PLANOGRAM.getName(), new MslEmptyParams());
    }
}

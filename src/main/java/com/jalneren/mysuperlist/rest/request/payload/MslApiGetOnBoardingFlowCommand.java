/*
 * Sends the GET_ON_BOARDING_FLOW command with MslEmptyParams. The constructor takes no arguments,
 * so every instance is the same request.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetOnBoardingFlowCommand extends MslApiV1BaseCommand
{
    public MslApiGetOnBoardingFlowCommand()
    {
        super(ECommandType.GET_ON_BOARDING_FLOW.getName(),
                new MslEmptyParams());
    }
}

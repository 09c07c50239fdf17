/*
 * Builds the request that asks about send-trolley status; it has no payload, so its single
 * constructor always pairs the command name with MslEmptyParams.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiCheckSendTrolleyStatusCommand extends MslApiV1BaseCommand {

    public MslApiCheckSendTrolleyStatusCommand() {
        super(ECommandType.CHECK_SEND_TROLLEY_STATUS.getName(), new MslEmptyParams());
    }

}

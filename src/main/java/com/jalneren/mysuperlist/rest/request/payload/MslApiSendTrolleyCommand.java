/*
 * Builds the request for the command named by ECommandType.SEND_TROLLEY with empty params. Its
 * only constructor sets both, so every instance carries that name, including one made by Jackson.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown=true)
public class MslApiSendTrolleyCommand extends MslApiV1BaseCommand {

    public MslApiSendTrolleyCommand() {

        super(
                ECommandType.SEND_TROLLEY.getName(),
                new MslEmptyParams()
        );
    }

}

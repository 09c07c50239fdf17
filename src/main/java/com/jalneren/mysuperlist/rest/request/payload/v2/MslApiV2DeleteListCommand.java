/*
 * Version-2 command aimed at one list by id. It takes its type from ECommandType.DELETE_LIST and
 * its validity check, a positive list id, from MslApiV2BaseListCommand.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2DeleteListCommand extends MslApiV2BaseListCommand {

    public MslApiV2DeleteListCommand() {
    }

    public MslApiV2DeleteListCommand(int listID) {
        super(ECommandType.DELETE_LIST.getName(), listID);
    }
}

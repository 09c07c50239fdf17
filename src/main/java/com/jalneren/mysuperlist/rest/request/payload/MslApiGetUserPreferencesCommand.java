/*
 * Builds the GET_USER_PREFERENCES command, which carries no parameters, only the command name and
 * an empty params object.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.jalneren.mysuperlist.rest.enums.ECommandType;

public class MslApiGetUserPreferencesCommand extends MslApiV1BaseCommand {

    public MslApiGetUserPreferencesCommand() {
        super(
            ECommandType.GET_USER_PREFERENCES.getName(),
            new MslApiV1BaseCommand.MslEmptyParams()
        );
    }
}

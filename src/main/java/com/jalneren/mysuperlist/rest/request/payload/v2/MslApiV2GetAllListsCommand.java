/*
 * Parameterless version-2 command whose type comes from ECommandType.GET_ALL_LISTS. The no-arg
 * constructor itself sets the type, and isValid returns true for every instance.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2GetAllListsCommand extends MslApiV2BaseCommand {
    public MslApiV2GetAllListsCommand() {
        super(ECommandType.GET_ALL_LISTS.getName());
    }

    @Override
    protected boolean isValid() {
        return true;
    }
}

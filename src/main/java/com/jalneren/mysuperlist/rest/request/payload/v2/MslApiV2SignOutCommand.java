/*
 * Parameterless version-2 command whose type comes from ECommandType.SIGN_OUT and is set even by
 * the no-arg constructor. isValid returns true for every instance.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2SignOutCommand extends MslApiV2BaseCommand {

    public MslApiV2SignOutCommand() {
        super(ECommandType.SIGN_OUT.getName());
    }

    @Override
    protected boolean isValid() {
        return true;
    }
}

/*
 * Builds the SignOut request, named by ECommandType.SIGN_OUT and carrying empty params that always
 * report valid.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiSignOutCommand extends MslApiV1BaseCommand {
    public MslApiSignOutCommand() {
        super(ECommandType.SIGN_OUT.getName(), new MslEmptyParams());
    }
}

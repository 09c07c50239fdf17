/*
 * Builds the request named by ECommandType.THROW_EXCEPTION, carrying empty params that always
 * report valid; it holds no other state.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiThrowRemoteExceptionCommand extends MslApiV1BaseCommand {
    public MslApiThrowRemoteExceptionCommand() {
        super(ECommandType.THROW_EXCEPTION.getName(), new MslEmptyParams());
    }
}

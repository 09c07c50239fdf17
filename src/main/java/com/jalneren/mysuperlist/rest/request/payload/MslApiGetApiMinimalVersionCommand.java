/*
 * Builds the request for the minimal supported API version, named by
 * ECommandType.GET_API_MINIMAL_VERSION, with MslEmptyParams since it takes no arguments.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalneren.mysuperlist.rest.enums.ECommandType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiGetApiMinimalVersionCommand extends MslApiV1BaseCommand {
    public MslApiGetApiMinimalVersionCommand() {
        super(ECommandType.GET_API_MINIMAL_VERSION.getName(), new MslEmptyParams());

    }
}

/*
 * Version-2 list command sent with type "SetActiveList" and only a list id. It is valid when that
 * id is positive.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2SetActiveListCommand extends MslApiV2BaseListCommand {

    public MslApiV2SetActiveListCommand() {
    }

    public MslApiV2SetActiveListCommand(int listID) {
        super("SetActiveList", listID);
    }
}

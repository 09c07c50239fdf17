/*
 * Version-2 list command sent with type "EmptyList" and only a list id. Validity is the inherited
 * positive-id check.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiV2EmptyListCommand extends MslApiV2BaseListCommand {

    public MslApiV2EmptyListCommand() {
    }

    public MslApiV2EmptyListCommand(int listID) {
        super("EmptyList", listID);
    }
}

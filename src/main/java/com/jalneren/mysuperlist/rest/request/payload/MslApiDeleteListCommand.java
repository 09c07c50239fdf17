/*
 * Builds the request that deletes a list: the only argument is the list id, which is wrapped in
 * MslBaseListParams and sent under the literal command name "DeleteList".
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslApiDeleteListCommand extends MslApiV1BaseCommand {

    //==============================================================================================
    // Default constructor

    public MslApiDeleteListCommand() {
        super();
    }

    //==============================================================================================
    // Constructor

    public MslApiDeleteListCommand(int listId) {
        super("DeleteList", new MslBaseListParams(listId));
    }

}

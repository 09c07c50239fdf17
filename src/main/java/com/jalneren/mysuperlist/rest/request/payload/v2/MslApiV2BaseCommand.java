/*
 * Abstract base for version-2 commands that adds a "CommandType" string to what MslApiBaseCommand
 * serializes. Subclasses pass their type name through the one-argument constructor. The no-arg
 * constructor leaves it null for Jackson to fill.
 */
package com.jalneren.mysuperlist.rest.request.payload.v2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MslApiV2BaseCommand extends MslApiBaseCommand {
    @JsonProperty("CommandType")
    protected String mCommandType;

    public MslApiV2BaseCommand() {
    }

    public MslApiV2BaseCommand(String commandType) {
        // Assigns through the setter, so a subclass override of setCommandType would also run
        // here.
        setCommandType(commandType);
    }


    @JsonProperty("CommandType")
    public String getCommandType() {
        return mCommandType;
    }

    @JsonProperty("CommandType")
    public void setCommandType(String mCommandType) {
        this.mCommandType = mCommandType;
    }
}

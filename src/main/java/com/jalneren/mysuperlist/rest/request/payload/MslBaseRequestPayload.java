/*
 * Base JSON request body that carries a command list under "Commands" and an output format under
 * "Output", which starts as "JSON". Commands arrive through the constructors, addCommand or
 * setCommands, and Jackson reads and writes both keys through the annotated accessors.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.AbstractList;
import java.util.LinkedList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslBaseRequestPayload {

	private static final String PARAM_NAME_COMMANDS = "Commands";
	private static final String PARAM_NAME_OUTPUT_FORMAT = "Output";

	@JsonProperty(PARAM_NAME_OUTPUT_FORMAT)
	private String mOutputFormat = "JSON";

	@JsonProperty(PARAM_NAME_COMMANDS)
	protected List<MslApiBaseCommand> mCommands;
	
	/**
	 * Leaves mCommands null, so setCommands must supply a list before addCommand is called.
	 */
	public MslBaseRequestPayload() {
		
	}
	
	/**
	 * Keeps the given list itself, not a copy, so later additions through addCommand land in the
	 * caller's list.
	 */
	public MslBaseRequestPayload(List<MslApiBaseCommand> commands) {
		this();
		mCommands = commands;
	}
	
	public MslBaseRequestPayload(MslApiBaseCommand command) {
		// Starts from a fresh LinkedList so that the add below and any later addCommand calls have
		// a list to grow.
		this(new LinkedList<MslApiBaseCommand>());
		mCommands.add(command);
	}

	public void addCommand(MslApiBaseCommand command) {
		mCommands.add(command);
	}
	
	@JsonProperty(PARAM_NAME_COMMANDS)
	public List<MslApiBaseCommand> getCommands() {
		return mCommands;
	}
	
	@JsonProperty(PARAM_NAME_COMMANDS)
	public void setCommands(List<MslApiBaseCommand> commands) {
		mCommands = commands;
	}

	@JsonProperty(PARAM_NAME_OUTPUT_FORMAT)
	public String getOutputFormat() {
		return mOutputFormat;
	}

	@JsonProperty(PARAM_NAME_OUTPUT_FORMAT)
	public void setOutputFormat(String outputFormat) {
		mOutputFormat = outputFormat;
	}

	@JsonIgnore
	@Override
	public String toString() {
		// String.valueOf prints "null" instead of throwing when no command list has been set.
		return String.valueOf(mCommands);
	}
}

/*
 * Adds "ApiVersion" and "AppState" to the base request body, both read from
 * MslGlobals.GeneralAppInfo when the payload object is created. The command list and output format
 * come from the base class unchanged.
 */
package com.jalneren.mysuperlist.rest.request.payload;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MslRequestPayloadV1 extends MslBaseRequestPayload {
	
	private static final String PARAM_NAME_API_VERSION = "ApiVersion";
	private static final String PARAM_NAME_APP_STATE = "AppState";
	
	@JsonProperty(PARAM_NAME_API_VERSION)
	private String mApiVersion = MslGlobals.GeneralAppInfo.getAppVersion().toString();
	
	@JsonProperty(PARAM_NAME_APP_STATE)
	private String mAppState = MslGlobals.GeneralAppInfo.getAppState().getRemoteName();
	
	/**
	 * Leaves the inherited command list null until Jackson or setCommands supplies one.
	 */
	public MslRequestPayloadV1() {
		
	}
	
	public MslRequestPayloadV1(MslApiBaseCommand command) {
		super(command);
	}
	
	public MslRequestPayloadV1(List<MslApiBaseCommand> commands) {
		super(commands);
	}

	@JsonProperty(PARAM_NAME_API_VERSION)
	public String getApiVersion() {
		return mApiVersion;
	}

	@JsonProperty(PARAM_NAME_API_VERSION)
	public void setApiVersion(String apiVersion) {
		mApiVersion = apiVersion;
	}
	
	@JsonProperty(PARAM_NAME_APP_STATE)
	public String getAppState() {
		return mAppState;
	}

	@JsonProperty(PARAM_NAME_APP_STATE)
	public void setAppState(String appState) {
		this.mAppState = appState;
	}
}

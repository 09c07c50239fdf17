/*
 * Wraps a JSON array of commands in the request envelope the API expects. The envelope is one JSON
 * object with the commands, the output format and the app version, built once in the constructor
 * and returned as is by the getter.
 */
package com.jalneren.mysuperlist.urlgenerator;

import com.jalneren.mysuperlist.infra.misc.MslGlobals;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MslAPIData
{
	// ~ Static Members ================================================================================================
	private static String JSON = "Json";

    // ~ Members =======================================================================================================
	@SuppressWarnings("unused")
	private String mOutPut = "Output";
	/**
	 * Filled only by the constructor. The getter returns this same instance, so a caller that
	 * edits it edits the envelope.
	 */
	private JSONObject mRequestUrl = new JSONObject();

    // ~ Constructors ==================================================================================================
	public MslAPIData(JSONArray mJsonArrCommands) throws JSONException
	{
		mRequestUrl.put("Commands", mJsonArrCommands);
		mRequestUrl.put("Output", JSON);
		mRequestUrl.put("ApiVersion", MslGlobals.GeneralAppInfo.getAppVersion());
	 
	}


    // ~ Public methods ================================================================================================
	public JSONObject getResponseUrl()
	{
		return this.mRequestUrl;
	}
}

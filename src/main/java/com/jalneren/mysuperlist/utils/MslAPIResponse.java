/*
 * Runs an API command during construction and keeps the parsed JSON array reply, plus a flag
 * saying whether the server is down. The Activity constructors try the request up to twice, then
 * scan the reply for a server-down marker and for error entries, which open OopsActivity. The
 * HttpPost constructor sends the envelope inherited from MslAPIData once, through a request the
 * caller supplies. getString turns the reply into text or, when there is none, sends the user to
 * SplashScreen.
 */
package com.jalneren.mysuperlist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalneren.mysuperlist.SplashScreen;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.urlgenerator.MslAPIData;
import com.jalneren.mysuperlist.urlgenerator.MslCommand;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MslAPIResponse extends MslAPIData {
	// ~ Members =======================================================================================================
	private String mUrl;
	private JSONArray mJsonResponse;
	private boolean mServerIsDown;
	private List<Cookie> mCookie;

	// ~ Constructors ==================================================================================================
	public MslAPIResponse(MslCommand myCommand, Activity context)
			throws JSONException, InterruptedException, ExecutionException {
		this(myCommand, context, false);
	}

	public MslAPIResponse(MslCommand myCommand, Activity context, boolean useSSL) throws JSONException {
		super(myCommand.getcommantArr());

		// Holds the request envelope from MslAPIData as a JSON string.
		mUrl = getResponseUrl().toString();

		// Attempt to do the RESTful request twice
		int requestCounterLimit = 2, requestCounter;
		// A second try happens only when getResponse throws. A null result from an HTTP error or a
		// timeout still counts as done and breaks out of the loop.
		for (requestCounter = 0; requestCounter < requestCounterLimit; ++requestCounter) {
			try {
				mJsonResponse = MslAPIRequest.getResponse(myCommand, context, useSSL);
				break;
			} catch (Exception ex) {
				MslLogger.getInstance().logRemoteException(ex);
			}
		}

		// requestCounter reaches 2 only when both attempts threw, which marks the server down. A
		// null reply skips both checks and leaves the flag false.
		if (requestCounter == requestCounterLimit) {
			mServerIsDown = true;
		} else if (mJsonResponse != null) {
			checkUpdateServer();

			checkError(context);
		}
	}

	public MslAPIResponse(MslCommand myCommand, Context context, HttpPost hp, List<NameValuePair> ls)
			throws JSONException, InterruptedException, ExecutionException {
		super(myCommand.getcommantArr());

		mUrl = getResponseUrl().toString();

		// Appends the envelope as the Command form field to the caller's own list, so the list
		// passed in is modified.
		ls.add(new BasicNameValuePair("Command", mUrl));
		try {
			hp.setEntity(new UrlEncodedFormEntity(ls));
		} catch (UnsupportedEncodingException eex) {
			MslLogger.getInstance().logRemoteException(eex);
		}

		try {
			mJsonResponse = MslAPIRequest.getResponse(hp, context);
			if (mJsonResponse != null) {
				checkError(context);
			}
		} catch (ClientProtocolException exClient) {
			MslLogger.getInstance().logRemoteException(exClient);
		} catch (IOException exIO) {
			MslLogger.getInstance().logRemoteException(exIO);
		}
	}

	// ~ Private methods ===============================================================================================
	private void checkUpdateServer() throws JSONException {

		// Any element whose Name is exactly "*" marks the server as down. getJSONObject throws
		// JSONException if an element is not an object.
		for (int i = 0; i < mJsonResponse.length(); i++) {
			JSONObject nameObj = mJsonResponse.getJSONObject(i);
			if (nameObj.has("Name")) {
				if (nameObj.getString("Name").equals("*")) {
					mServerIsDown = true;
				}
			}
		}
	}

	/**
	 * Each element carrying an error key starts OopsActivity, so several such entries start it
	 * several times. The context must be an Activity for the cast to succeed.
	 */
	private void checkError(Context context) throws JSONException {
		for (int i = 0; i < mJsonResponse.length(); i++) {
			JSONObject nameObj = mJsonResponse.getJSONObject(i);
			if (nameObj.has("error")) {
				Activity currentActivity = (Activity) context;
				Intent intent = MslIntentGenerator.Generate(currentActivity, OopsActivity.class);
				currentActivity.startActivity(intent);
			}
		}
	}

	// ~ Public methods ================================================================================================
	public JSONArray getJsonResponse() {
		return mJsonResponse;
	}

	public boolean isServerDown() {
		return mServerIsDown;
	}

	public List<Cookie> getCookie() {
		return mCookie;
	}

	/**
	 * Returns null when there is no reply, after navigating to SplashScreen.
	 */
	public String getString() {
		String result = null;

		if (mJsonResponse != null) {
			result = mJsonResponse.toString();
		} else {
			// We did not receive any JSON to show. Thus, we simply navigate to SplashScreen.
			goToSplashScreen();
		}

		return result;
	}

	private void goToSplashScreen() {
		try {
			// Launched from the application context with NEW_TASK and CLEAR_TASK, which clears the
			// existing task and starts SplashScreen as the root of a new one.
			AndroidUtils.launchActivity(MslGlobals.GeneralAppInfo.getAppContext(), SplashScreen.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		catch (Exception ex) {
			MslLogger.getInstance().logRemoteException(ex);
		}
	}
}

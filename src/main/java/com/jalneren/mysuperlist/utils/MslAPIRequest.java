/*
 * Sends an API command to the server as an HTTP POST and parses the reply body as a JSON array. It
 * returns null when the status is not 200, the body is not an array, or a network error is caught.
 * The command overload builds the envelope itself, posts it as the form field Command to the URL
 * from HttpUrl, attaches the stored session cookie and saves a new msmid cookie from the reply.
 * The HttpPost overload sends a request the caller already built. Caught network errors become
 * toasts and log entries rather than being rethrown.
 */
package com.jalneren.mysuperlist.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.jalneren.mysuperlist.R;
import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.misc.MslConstants;
import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.AndroidUtils;
import com.jalneren.mysuperlist.infra.utils.MslIntentGenerator;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.urlgenerator.MslCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.springframework.http.HttpMethod;

/**
 * Handles a remotely executed API request to the app's server
 */
public final class MslAPIRequest {

	final static public String TAG = "MslAPIRequest"; // for logger

	private MslAPIRequest() {
	}

	/**
	 * Plain-HTTP variant that delegates with useSSL set to false.
	 */
	public static JSONArray getResponse(MslCommand mCommand, Context context) throws UnsupportedEncodingException {
		return getResponse(mCommand, context, false);
	}


	public static JSONArray getResponse(MslCommand mCommand, Context context, boolean useSSL)
			throws UnsupportedEncodingException {

		String s;
		StringBuilder response = new StringBuilder();
		List<NameValuePair> ls = new ArrayList<NameValuePair>();

		// Same envelope MslAPIData produces: Commands, Output set to Json, and ApiVersion as a
		// quoted string.
		final String postJsonStr = "{\"Commands\":" + mCommand.getcommantArr().toString()
				+ ",\"Output\":\"Json\",\"ApiVersion\":\"" + MslGlobals.GeneralAppInfo.getAppVersion() + "\"}";

		ls.add(new BasicNameValuePair("Command", postJsonStr));

		String url = HttpUrl.getInstance().getUrl(useSSL);
		HttpPost hp = new HttpPost(url);
		// Form-encodes the envelope in UTF-8; this constructor is what can throw the declared
		// UnsupportedEncodingException, since later I/O errors are caught below.
		hp.setEntity(new UrlEncodedFormEntity(ls, "UTF-8"));

		String cookieFromStorage = MslStorageManager.getInstance().getCookie();

		// Sends the stored session cookie, if any, so the server can tie this request to the same
		// session.
		if (cookieFromStorage != null)
			hp.setHeader("Cookie", cookieFromStorage);

		JSONArray ja = null;
		DefaultHttpClient httpClient = null;

		try {
			final MslLogger logger = MslLogger.getInstance();
			logger.setCrashlyticsCustomKey("Last_Request_Uri", hp.getURI().toString());
			logger.setCrashlyticsCustomKey("Last_Request_HttpMethod", HttpMethod.POST.toString());
			// Only the presence of the session cookie is reported, never its value
			logger.setCrashlyticsCustomKey("Last_Request_Cookie", cookieFromStorage != null ? "[set]" : null);
			// Request and response bodies may carry user data, so only their sizes are reported
			logger.setCrashlyticsCustomKey("Last_Request_Body", String.valueOf(postJsonStr.length()));

			// Connect and read timeouts both use NETWORK_REQUEST_TIMEOUT_IN_MSEC. Expiry surfaces
			// as ConnectTimeoutException or SocketTimeoutException in the catches below.
			HttpParams httpParameters = new BasicHttpParams(); // Set the timeouts in milliseconds
			setConnectionTimeouts(httpParameters);

			httpClient = new DefaultHttpClient(httpParameters);
			httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

			HttpResponse httpPostResponse = httpClient.execute(hp);

			// Any other status leaves ja null without a toast or log entry, so callers see the
			// same null as for a failed request.
			if (httpPostResponse.getStatusLine().getStatusCode() == 200) {

				HttpEntity entity = httpPostResponse.getEntity();
				InputStream is = entity.getContent();

				BufferedReader input = new BufferedReader(new InputStreamReader(is));
				// readLine drops line breaks, so a multi-line body is joined into one string
				// before parsing.
				while ((s = input.readLine()) != null) {
					response.append(s);
				}
				logger.setCrashlyticsCustomKey("Last_Response_Body", String.valueOf(response.length()));

				input.close();

				// Scans every Set-Cookie header. For one containing msmid it keeps only the part
				// before the first semicolon, e.g. "msmid=abc; Path=/" gives "msmid=abc", and
				// stores that for later requests.
				Header[] cookiesHeader = httpPostResponse.getHeaders("Set-Cookie");

				boolean msmid = false;
				String cookie = null;
				for (int k = 0; k < cookiesHeader.length; k++) {
					if (cookiesHeader[k].getValue().contains("msmid")) {
						cookie = cookiesHeader[k].getValue().split(";")[0];
						msmid = cookie.contains("msmid");
					}
					if (cookieFromStorage != cookie && msmid) {
						MslStorageManager.getInstance().setCookie(cookie);
					}
				}

				String jsonResponse = response.toString();

				try {
					// The reply must be a top-level JSON array; an object or an HTML page lands in
					// the catch.
					ja = new JSONArray(jsonResponse);
				} catch (JSONException exArray) {
					MslLogger.getInstance().logRemoteException(exArray);

					// A reply containing "oops" in any letter case opens OopsActivity, but only
					// when the context is an Activity to start it from.
					if (jsonResponse.toLowerCase().contains("oops")) {
						if (context instanceof Activity) {
							Activity currentActivity = (Activity) context;
							Intent intent = MslIntentGenerator.Generate(currentActivity, OopsActivity.class);
							currentActivity.startActivity(intent);
						} else {
							showErrorMessage();
						}
					} else {
						showErrorMessage();
					}
				}
			}
		} catch (SocketTimeoutException timeoutException) {
			// Both timeout types and ClientProtocolException are IOException subclasses, so these
			// catches must stay above the IOException one or the code will not compile. None of
			// them rethrow: each shows a toast, logs, and leaves ja null.
			AndroidUtils.showToast(R.string.network_request_timeout_msg, Toast.LENGTH_SHORT);
			MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, TAG,
					context.getString(R.string.network_request_timeout_msg));

			MslLogger.getInstance().logRemoteException(timeoutException);
		} catch (ConnectTimeoutException connectionTimeoutException) {
			AndroidUtils.showToast(R.string.network_request_timeout_msg, Toast.LENGTH_SHORT);
			MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, TAG,
					context.getString(R.string.network_request_timeout_msg));

			MslLogger.getInstance().logRemoteException(connectionTimeoutException);
		} catch (ClientProtocolException ex) {
			AndroidUtils.showToast(R.string.network_request_failed_msg, Toast.LENGTH_SHORT);
			MslLogger.getInstance().logRemoteException(ex);
		} catch (IOException ex) {
			AndroidUtils.showToast(R.string.network_request_failed_msg, Toast.LENGTH_SHORT);
			MslLogger.getInstance().logRemoteException(ex);
		} finally {
			// Shuts the client down on every path so its connections are released. httpClient is
			// null only if an exception occurred before it was created.
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return ja;
	}

	private static void showErrorMessage() {
	}

	/**
	 * Sends a caller-built request using a default client with no timeouts set here. It adds the
	 * stored cookie but ignores Set-Cookie headers. It returns null for non-200 or non-array
	 * replies without opening OopsActivity.
	 */
	public static JSONArray getResponse(HttpPost hp, Context context) throws ClientProtocolException, IOException {

		String s;
		StringBuilder response = new StringBuilder();

		HttpClient hc1 = new DefaultHttpClient();
		String cookieFromStorage = MslStorageManager.getInstance().getCookie();

		if (cookieFromStorage != null)
			hp.setHeader("Cookie", cookieFromStorage);

		hc1.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

		JSONArray ja = null;

		try {

			hc1.getParams().setParameter("http.useragent", System.getProperty("http.agent"));

			HttpResponse httpPostResponse = hc1.execute(hp);

			if (httpPostResponse.getStatusLine().getStatusCode() == 200) {

				HttpEntity entity = httpPostResponse.getEntity();
				InputStream is = entity.getContent();
				BufferedReader input = new BufferedReader(new InputStreamReader(is));

				while ((s = input.readLine()) != null) {
					response.append(s);
				}

				input.close();

				String jsonResponse = response.toString();

				try {
					ja = new JSONArray(jsonResponse);
				} catch (JSONException exArray) {
					MslLogger.getInstance().logRemoteException(exArray);
				}
			}
		} catch (SocketTimeoutException timeoutException) {
			AndroidUtils.showToast(R.string.network_request_timeout_msg, Toast.LENGTH_SHORT);
			MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, TAG,
					context.getString(R.string.network_request_timeout_msg));

			MslLogger.getInstance().logRemoteException(timeoutException);
		} catch (ConnectTimeoutException connectionTimeoutException) {
			AndroidUtils.showToast(R.string.network_request_timeout_msg, Toast.LENGTH_SHORT);
			MslLogger.getInstance().logRemoteAndLocal(Log.ERROR, TAG,
					context.getString(R.string.network_request_timeout_msg));

			MslLogger.getInstance().logRemoteException(connectionTimeoutException);
		} catch (ClientProtocolException ex) {
			AndroidUtils.showToast(R.string.network_request_failed_msg, Toast.LENGTH_SHORT);
			MslLogger.getInstance().logRemoteException(ex);
		} catch (IOException ex) {
			AndroidUtils.showToast(R.string.network_request_failed_msg, Toast.LENGTH_SHORT);
			MslLogger.getInstance().logRemoteException(ex);
		} finally {
			// hc1 is created before the try, so this shutdown runs on every path.
			hc1.getConnectionManager().shutdown();
		}

		return ja;
	}

	/**
	 * Applies the same limit to establishing the connection and to waiting for data on the socket.
	 */
	private static void setConnectionTimeouts(HttpParams httpParameters) {
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				MslConstants.REST.NETWORK_REQUEST_TIMEOUT_IN_MSEC);
		HttpConnectionParams.setSoTimeout(httpParameters,
				MslConstants.REST.NETWORK_REQUEST_TIMEOUT_IN_MSEC);
	}
}

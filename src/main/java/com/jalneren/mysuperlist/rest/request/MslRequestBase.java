package com.jalneren.mysuperlist.rest.request;

import com.jalneren.mysuperlist.infra.log.MslLogger;
import com.jalneren.mysuperlist.infra.utils.JsonUtils;
import com.jalneren.mysuperlist.infra.utils.MslStorageManager;
import com.jalneren.mysuperlist.utils.HttpUrl;

import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * Base class for MSL APIH SpringAndroidSpiceRequests.<br><br>
 * @param <T> A body to be used as request body
 * @param <RESULT> type that will be return
 */
public abstract class MslRequestBase<T, RESULT> extends RequestBase<T, RESULT>
{
	// ************************************************************************************************** members...
	public static final String TAG = "MslRequestBase";

	/**
	 * Name of the query parameter that holds the JSON payload on GET requests. MslGetRequestBase
	 * also looks for it to decide whether to append.
	 */
	protected static final String QUERY_PARAM_MSL_MAIN = "Command"; // todo: is that must to come as first param???

	// ************************************************************************************************** constructor...
	public MslRequestBase(final String uri, final Class<RESULT> clazz) { super(uri, clazz); }
	public MslRequestBase(final String uri, final Class<RESULT> clazz, final T requestBody) { super(uri, clazz, requestBody); }
	/**
	 * Ctor
	 * @param clazz resulting class
	 * @param requestBody request body
	 * @param isSecureConn allow to use secure http
	 */
	public MslRequestBase(final Class<RESULT> clazz, final T requestBody, final boolean isSecureConn) { this(HttpUrl.getInstance().getUrl(isSecureConn), clazz, requestBody); }

	// ************************************************************************************************** overrides...
	@Override public RESULT loadDataFromNetwork() throws Exception
	{
		MslLogger.d(TAG, "in: loadDataFromNetwork");

		HttpHeaders requestHeaders = createAndPopulateRequestHeaders();
		// Subclasses may append query parameters to mBaseUri here or in appendQueryParams. Both
		// steps must run before the exchange, which reads mBaseUri.
		HttpEntity<Object> requestEntity = generateRequestEntity(requestHeaders);

		// Append custom query parameter(s)
		appendQueryParams();

		// set CrashLytics custom data
		final MslLogger mslLogger = MslLogger.getInstance();
		// This is read after the query parameters are appended, so the recorded URI is the one
		// actually sent.
		String lastRequestUri = mBaseUri.toString();
		String lastRequestHttpMethod = getHttpMethod().toString();
		// This is read from storage again rather than from the headers. It matches the sent cookie
		// unless another request stored a new one in between.
		String lastRequestCookie = MslStorageManager.getInstance().getCookie();
		String lastRequestBody = JsonUtils.generateJsonFromObject(mRequestBody);

		// These keys are overwritten on every request, so a crash report shows only the most
		// recent request.
		mslLogger.setCrashlyticsCustomKey("Last_Request_Uri", lastRequestUri, "REST", lastRequestUri);
		mslLogger.setCrashlyticsCustomKey("Last_Request_HttpMethod", lastRequestHttpMethod, "REST", lastRequestHttpMethod);
		mslLogger.setCrashlyticsCustomKey("Last_Request_Cookie", lastRequestCookie, "REST", lastRequestCookie);
		mslLogger.setCrashlyticsCustomKey("Last_Request_Body", lastRequestBody, "REST", lastRequestBody);

		// Perform the exchange for the objects
		ResponseEntity<RESULT> response = getRestTemplate().exchange(mBaseUri, getHttpMethod(), requestEntity, getResultType());

		// set CrashLytics custom data
		String lastResponseBody = JsonUtils.generateJsonFromObject(response.getBody());
		// If the exchange throws, this key keeps the previous response while the request keys
		// already describe the new request.
		mslLogger.setCrashlyticsCustomKey("Last_Response_Body", lastResponseBody, "REST", lastResponseBody);

		// Save cookie for future usages
		storeResponseCookies(response);

		// Return the result object
		return response.getBody();
	}

	/**
	 * No-op hook by default; the GET subclass overrides it to add the payload to the query.
	 */
	protected void appendQueryParams() {}

	// ************************************************************************************************** abstracts...
	protected abstract HttpEntity<Object> generateRequestEntity(final HttpHeaders requestHeaders);

	// ************************************************************************************************** misc...
	private HttpHeaders createAndPopulateRequestHeaders()
	{
		final HttpHeaders requestHeaders = new HttpHeaders();

		// Loading saved Cookies. Will be null in case there are no cookies
		final String cookieFromStorage = MslStorageManager.getInstance().getCookie();
		// The Cookie header is left out when nothing is stored, so the first request goes without
		// one.
		if (cookieFromStorage != null) { requestHeaders.add("Cookie", cookieFromStorage); }

		// Every Msl request, including GET, declares a form-urlencoded content type.
		requestHeaders.setContentType(MediaType.APPLICATION_FORM_URLENCODED);

		return requestHeaders;
	}

	/**
	 * Store cookies from response, for further usage of next requests<br>
	 * (will be null in case there are not)
	 */
	private void storeResponseCookies(final ResponseEntity<RESULT> response)
	{
		// get returns null when the response has no Set-Cookie header.
		final List<String> listOfCookies = response.getHeaders().get("Set-Cookie");
		if (listOfCookies == null) { return; }

		for (String cookie : listOfCookies)
		{
			// Looking for MSMID cookie in response headers
			if (cookie.contains("msmid"))
			{
				// For example, "msmid=abc; Path=/" splits into "msmid=abc" and " Path=/".
				String[] parsedCookies = cookie.split(";");

				for (String subCookie : parsedCookies)
				{
					// The first segment containing msmid wins. The return below ignores any later
					// Set-Cookie headers.
					if (subCookie.contains("msmid"))
					{
						// The trim drops the space left after the ';', so " msmid=abc" is stored
						// as "msmid=abc".
						String cookieToStore = subCookie.trim();
						MslStorageManager.getInstance().setCookie(cookieToStore);
						MslLogger.d(TAG, "storeResponseCookies(), msmid cookie stored");
						return;
					}
				}
			}
		}
	}
}

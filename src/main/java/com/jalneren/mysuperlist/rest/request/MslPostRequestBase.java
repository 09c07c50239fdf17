/*
 * Sends the command payload as the POST body, with the form-urlencoded headers built by the base
 * class. For a version-two payload the v=2 query parameter is added while the entity is built,
 * which happens before the exchange reads the URI.
 */
package com.jalneren.mysuperlist.rest.request;

import com.jalneren.mysuperlist.rest.request.payload.MslRequestPayloadV2;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class MslPostRequestBase<T, RESULT> extends MslRequestBase<T, RESULT>
{
	// ************************************************************************************************** members...
	public static final String TAG = "MslPostRequestBase";
	/**
	 * Per-instance flag that is set once v=2 is on mBaseUri, since appendQueryParameter itself
	 * adds duplicates.
	 */
	private boolean mVersionParamAppended = false;

	// ************************************************************************************************** constructor...
	public MslPostRequestBase(final Class<RESULT> clazz, final T requestBody, final boolean isSecureConn) { super(clazz, requestBody, isSecureConn); }

	// ************************************************************************************************** overrides...
	@Override protected HttpMethod getHttpMethod() { return HttpMethod.POST; }

	@Override protected HttpEntity<Object> generateRequestEntity(final HttpHeaders requestHeaders)
	{
		if (mRequestBody instanceof MslRequestPayloadV2 && !mVersionParamAppended)
		{
			// The v parameter is appended only once, even when the request runs again.
			appendQueryParameter("v", "2");
			mVersionParamAppended = true;
		}

		// The payload object goes into the body as is; its conversion is left to the template's
		// message converters.
		return new HttpEntity<Object>(mRequestBody, requestHeaders);
	}
}

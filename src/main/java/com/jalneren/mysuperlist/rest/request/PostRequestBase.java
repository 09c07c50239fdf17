/*
 * Posts the stored body to the base URI and returns the response body mapped to the result type.
 */
package com.jalneren.mysuperlist.rest.request;

import com.jalneren.mysuperlist.infra.log.MslLogger;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public class PostRequestBase<T, RESULT> extends RequestBase<T, RESULT>
{
	// ************************************************************************************************** members...
	public static final String TAG = "PostRequestBase";

	// ************************************************************************************************** constructor...
	public PostRequestBase(final String uri, final Class<RESULT> clazz) { super(uri, clazz); }
	public PostRequestBase(final String uri, final Class<RESULT> clazz, final T requestBody) { super(uri, clazz, requestBody); }

	// ************************************************************************************************** overrides...
	@Override public RESULT loadDataFromNetwork() throws Exception
	{
		MslLogger.d(TAG, "in: loadDataFromNetwork");

		// The entity has a body but no headers, so no cookie or content type is added here, unlike
		// the command requests.
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(mRequestBody);
		// The verb comes from getHttpMethod, so a subclass that overrides it changes the method
		// without touching this code.
		ResponseEntity<RESULT> response = getRestTemplate().exchange(mBaseUri, getHttpMethod(), requestEntity, getResultType());

		return response.getBody();
	}

	@Override protected HttpMethod getHttpMethod() { return HttpMethod.POST; }
}

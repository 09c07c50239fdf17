/*
 * Fetches the result type with a plain GET: loadDataFromNetwork hands the stored base URI and
 * result class to the request template's getForObject. Any request body kept by the base class is
 * never sent.
 */
package com.jalneren.mysuperlist.rest.request;

import com.jalneren.mysuperlist.infra.log.MslLogger;

import org.springframework.http.HttpMethod;

public abstract class GetRequestBase<T, RESULT> extends RequestBase<T, RESULT>
{
	// ************************************************************************************************** members...
	public static final String TAG = "GetRequestBase";

	// ************************************************************************************************** constructor...
	public GetRequestBase(final String uri, final Class<RESULT> clazz) { super(uri, clazz); }
	public GetRequestBase(final String uri, final Class<RESULT> clazz, final T requestBody) { super(uri, clazz, requestBody); }

	// ************************************************************************************************** overrides...
	@Override public RESULT loadDataFromNetwork() throws Exception
	{
		MslLogger.d(TAG, "in: loadDataFromNetwork");

		// The response is mapped straight to the result type, and its headers and status are not
		// read.
		return getRestTemplate().getForObject(mBaseUri, getResultType());
	}

	@Override protected HttpMethod getHttpMethod() { return HttpMethod.GET; }
}

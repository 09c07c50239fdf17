/*
 * Sends a GET command payload in the query string, not the body. The entity holds only headers,
 * and before each exchange the payload is serialized to JSON as the Command parameter, with v=2
 * added for a version-two payload.
 */
package com.jalneren.mysuperlist.rest.request;

import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.jalneren.mysuperlist.infra.utils.JsonUtils;
import com.jalneren.mysuperlist.rest.request.payload.MslRequestPayloadV2;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

public class MslGetRequestBase<T, RESULT> extends MslRequestBase<T, RESULT>
{
	// ************************************************************************************************** members...
	public static final String TAG = "MslGetRequestBase";

	// ************************************************************************************************** constructor...
	public MslGetRequestBase(final Class<RESULT> clazz, final T requestBody, final boolean isSecureConn) { super(clazz, requestBody, isSecureConn); }

	// ************************************************************************************************** overrides...
	@Override protected HttpMethod getHttpMethod() { return HttpMethod.GET; }

	@Override protected HttpEntity<Object> generateRequestEntity(final HttpHeaders requestHeaders) { return new HttpEntity<Object>(requestHeaders); }

	@Override protected void appendQueryParams()
	{
		// This is checked on every load, so a retried request gains no second Command parameter.
		// The test is a substring match over the whole query.
		String queryStr = mBaseUri.getQuery();

		// In case QUERY_PARAM_MSL_MAIN param still was not added
		if (!JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(queryStr) || !queryStr.contains(QUERY_PARAM_MSL_MAIN))
		{
			appendQueryParameter(QUERY_PARAM_MSL_MAIN, JsonUtils.generateJsonFromObject(mRequestBody));

			if (mRequestBody instanceof MslRequestPayloadV2)
			{
				// Added in the same guarded step, so it is skipped whenever Command is already
				// present.
				appendQueryParameter("v", "2");
			}
		}
	}
}

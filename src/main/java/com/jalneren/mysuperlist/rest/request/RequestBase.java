/*
 * Base of every request in this package, built on RoboSpice's SpringAndroidSpiceRequest. It stores
 * the target URI and the body and applies the shared retry policy; the body-taking constructor
 * also installs a new RestTemplate and its timeout. Subclasses pick the HTTP verb through
 * getHttpMethod, and appendQueryParameter lets them grow the URI before the exchange.
 */
package com.jalneren.mysuperlist.rest.request;

import android.net.Uri;

import com.jalneren.mysuperlist.infra.misc.MslGlobals;
import com.jalneren.mysuperlist.infra.utils.JavaUtils;
import com.octo.android.robospice.request.springandroid.SpringAndroidSpiceRequest;

import java.net.URI;

import org.springframework.http.HttpMethod;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.client.SimpleClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

public abstract class RequestBase<T, RESULT> extends SpringAndroidSpiceRequest<RESULT>
{
	// ************************************************************************************************** members...
	public static final String TAG = "RequestBase";

	/**
	 * Not final, because appendQueryParameter replaces it. It stays null when the uri passed to
	 * the constructor fails the emptiness check.
	 */
	protected URI mBaseUri;
	protected T mRequestBody;

	// ************************************************************************************************** constructor...
	public RequestBase(final String uri, final Class<RESULT> clazz)
	{
		super(clazz);

		if (JavaUtils.isNotNullNotEmptyNotWhiteSpaceOnly(uri)) { mBaseUri = URI.create(uri); }

		// set retry policy
		setRetryPolicy(MslGlobals.REST.RETRY_POLICY);
	}

	public RequestBase(final String uri, final Class<RESULT> clazz, final T requestBody)
	{
		// setRestTemplate must run before setTimeout, because setTimeout reads the template back
		// through getRestTemplate to configure its request factory.
		this(uri, clazz);

		mRequestBody = requestBody;

		// set default rest implementation
		setRestTemplate(new RestTemplate());

		// set timeout
		setTimeout(MslGlobals.REST.getRequestTimeoutInMillisec());
	}

	// ************************************************************************************************** getter/setters...
	public URI getBaseUri() { return mBaseUri; }
	public T getRequestBody() { return mRequestBody; }

	// ************************************************************************************************** abstracts...
	protected abstract HttpMethod getHttpMethod();

	// ************************************************************************************************** misc...
	/**
	 * Append parameter to the request parameters
	 * @param key parameter name
	 * @param value parameter value
	 */
	public void appendQueryParameter(final String key, final String value)
	{
		// Each call parses the current URI again, so parameters accumulate and duplicates are not
		// checked: calling with v and 2 twice turns /api into /api?v=2&v=2. Uri.Builder encodes
		// the key and the value.
		Uri.Builder uriBuilder = Uri.parse(mBaseUri.toString()).buildUpon();
		uriBuilder.appendQueryParameter(key, value);
		mBaseUri = URI.create(uriBuilder.build().toString());
	}

	/**
	 * Set timeout (in milliseconds) that will be used durring request processing
	 */
	public void setTimeout(final int requestTimeoutInMillisec)
	{
		final RestTemplate restTemplate = getRestTemplate();
		ClientHttpRequestFactory clientHttpRequestFactory = restTemplate.getRequestFactory();

		// The connect and read timeouts both get the same value. A request factory of any other
		// type is left unchanged without notice.
		if (clientHttpRequestFactory instanceof HttpComponentsClientHttpRequestFactory)
		{
			final HttpComponentsClientHttpRequestFactory advClientHttpRequestFactory = (HttpComponentsClientHttpRequestFactory) clientHttpRequestFactory;
			advClientHttpRequestFactory.setConnectTimeout(requestTimeoutInMillisec);
			advClientHttpRequestFactory.setReadTimeout(requestTimeoutInMillisec);
		}
		else if (clientHttpRequestFactory instanceof SimpleClientHttpRequestFactory)
		{
			final SimpleClientHttpRequestFactory advClientHttpRequestFactory = (SimpleClientHttpRequestFactory) clientHttpRequestFactory;
			advClientHttpRequestFactory.setConnectTimeout(requestTimeoutInMillisec);
			advClientHttpRequestFactory.setReadTimeout(requestTimeoutInMillisec);
		}
	}
}

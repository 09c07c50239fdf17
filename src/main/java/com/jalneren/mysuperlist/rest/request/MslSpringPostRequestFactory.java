/*
 * Plugs the POST request type into the base factory. The base factory checks the commands' API
 * version, builds the V1 or V2 payload and then calls this hook.
 */
package com.jalneren.mysuperlist.rest.request;

import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;

public class MslSpringPostRequestFactory extends MslSpringRequestFactory
{
	// ************************************************************************************************** members...
	public static final String TAG = "MslSpringPostRequestFactory";

	// ************************************************************************************************** overrides...
	@Override
	protected RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> generateRequest(final Class<MslBaseCommandResponse[]> resultClass, final MslBaseRequestPayload mslBaseRequestPayload, final boolean isSecureConn)
	{
		// The payload is sent as the request body; only a V2 payload also adds v=2 to the query.
		return new MslPostRequestBase<>(resultClass, mslBaseRequestPayload, isSecureConn);
	}
}

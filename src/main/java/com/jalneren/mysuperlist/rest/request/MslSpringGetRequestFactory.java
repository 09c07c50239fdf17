/*
 * Plugs the GET request type into the base factory. The base factory checks that the commands
 * share one API version, wraps them in a V1 or V2 payload and then calls this hook.
 */
package com.jalneren.mysuperlist.rest.request;

import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;

public class MslSpringGetRequestFactory extends MslSpringRequestFactory
{
	// ************************************************************************************************** members...
	public static final String TAG = "MslSpringGetRequestFactory";

	// ************************************************************************************************** overrides...
	@Override
	protected RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> generateRequest(final Class<MslBaseCommandResponse[]> resultClass, final MslBaseRequestPayload mslBaseRequestPayload, final boolean isSecureConn)
	{
		// The payload will travel as JSON in the Command query parameter, not in a body.
		return new MslGetRequestBase<>(resultClass, mslBaseRequestPayload, isSecureConn);
	}
}

package com.jalneren.mysuperlist.rest.request;

import com.jalneren.mysuperlist.infra.enums.EApiVersion;
import com.jalneren.mysuperlist.rest.request.payload.MslApiBaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslApiV1BaseCommand;
import com.jalneren.mysuperlist.rest.request.payload.MslBaseRequestPayload;
import com.jalneren.mysuperlist.rest.request.payload.MslRequestPayloadV1;
import com.jalneren.mysuperlist.rest.request.payload.MslRequestPayloadV2;
import com.jalneren.mysuperlist.rest.request.payload.v2.MslApiV2BaseCommand;
import com.jalneren.mysuperlist.rest.response.MslBaseCommandResponse;

import java.security.InvalidParameterException;
import java.util.Arrays;

/**
 * Spring Request factory used to have encapsulation logic
 */
public abstract class MslSpringRequestFactory
{
	// ************************************************************************************************** members...
	public static final String TAG = "MslSpringRequestFactory";

	// ************************************************************************************************** misc...
	/**
	 * Creates Spring base request class
	 * @param mslBaseCommands variable count of Commands to combine into one http request
	 * @return Spring request to be used for loading data
	 */
	public RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> generateRequest(final MslApiBaseCommand... mslBaseCommands)
	{
		// Defaults to the non-secure URL.
		return generateRequest(false, mslBaseCommands);
	}

	/**
	 * Creates Spring base request class
	 * @param isSecureConn allow to use secure http
	 * @param mslBaseCommands variable count of Commands to combine into one http request
	 * @return Spring request to be used for loading data
	 */
	public RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> generateRequest(final boolean isSecureConn, final MslApiBaseCommand... mslBaseCommands)
	{
		// ensure correctness of passed commands
		EApiVersion requestType = null;

		// A null array throws NullPointerException here. Null elements and commands of neither
		// version fail both instanceof checks and are skipped by the check, but still go into the
		// payload list.
		for (MslApiBaseCommand mslApiBaseCommand : mslBaseCommands)
		{
			if (mslApiBaseCommand instanceof MslApiV1BaseCommand)
			{
				// The first recognised command fixes the version. A later command of the other
				// version throws InvalidParameterException.
				if (requestType == null || requestType == EApiVersion.V1) { requestType = EApiVersion.V1; }
				else { throw new InvalidParameterException("Multiple api versions commands is not allowed"); }
			}
			else if (mslApiBaseCommand instanceof MslApiV2BaseCommand)
			{
				if (requestType == null || requestType == EApiVersion.V2) { requestType = EApiVersion.V2; }
				else { throw new InvalidParameterException("Multiple api versions commands is not allowed"); }
			}
		}

		// prepare data
		Class<MslBaseCommandResponse[]> resultClass = MslBaseCommandResponse[].class;
		// With no recognised command, for example an empty call, requestType stays null and the
		// else branch throws.
		MslBaseRequestPayload mslBaseRequestPayload;

		// fill request payload data
		if (requestType == EApiVersion.V1) { mslBaseRequestPayload = new MslRequestPayloadV1(Arrays.asList(mslBaseCommands)); }
		else if (requestType == EApiVersion.V2) { mslBaseRequestPayload = new MslRequestPayloadV2(Arrays.asList(mslBaseCommands)); }
		else { throw new InvalidParameterException("No commands specified"); }

		// The subclass decides the HTTP method. Arrays.asList is backed by the caller's array, so
		// later writes to that array show through in the payload list.
		return generateRequest(resultClass, mslBaseRequestPayload, isSecureConn);
	}

	// ************************************************************************************************** abstracts...
	/**
	 * Creates Spring base request class
	 * @param resultType resulting class
	 * @param mslBaseRequestPayload request payload
	 * @param isSecureConn allow to use secure http
	 * @return Spring request to be used for loading data
	 */
	protected abstract RequestBase<? extends MslBaseRequestPayload, MslBaseCommandResponse[]> generateRequest(final Class<MslBaseCommandResponse[]> resultType, final MslBaseRequestPayload mslBaseRequestPayload, final boolean isSecureConn);
}

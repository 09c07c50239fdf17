/*
 * Spring message-conversion exception; as the cause of a NetworkException, MslRequestListenerABS
 * opens the oops screen for it.
 */
package com.jalneren.mysuperlist.rest.error;

import org.springframework.http.converter.HttpMessageConversionException;

public class MslServerInternalErrorException extends
		HttpMessageConversionException {
	private static final long serialVersionUID = 1L;

	public MslServerInternalErrorException(String msg) {
		super(msg);
	}

	public MslServerInternalErrorException(String msg, Throwable cause) {
		super(msg, cause);
	}
}

/*
 * Spring message-conversion exception; as the cause of a NetworkException, its message picks the
 * version-not-supported or oops screen.
 */
package com.jalneren.mysuperlist.rest.error;

import org.springframework.http.converter.HttpMessageConversionException;

public class MslGlobalRequestErrorException extends
		HttpMessageConversionException {
	private static final long serialVersionUID = 1L;

	public MslGlobalRequestErrorException(String msg) {
		super(msg);
	}

	public MslGlobalRequestErrorException(String msg, Throwable cause) {
		super(msg, cause);
	}
}

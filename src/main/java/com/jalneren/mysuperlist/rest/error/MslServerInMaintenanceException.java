/*
 * Spring HttpMessageConversionException subclass carrying a message and an optional cause, marking
 * that the server is in maintenance.
 */
package com.jalneren.mysuperlist.rest.error;

import org.springframework.http.converter.HttpMessageConversionException;

public class MslServerInMaintenanceException extends
		HttpMessageConversionException {
	private static final long serialVersionUID = 1L;

	public MslServerInMaintenanceException(String msg) {
		super(msg);
	}

	public MslServerInMaintenanceException(String msg, Throwable cause) {
		super(msg, cause);
	}
}

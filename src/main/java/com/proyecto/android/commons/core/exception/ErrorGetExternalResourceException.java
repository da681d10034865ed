package com.proyecto.android.commons.core.exception;

/**
 * The purpose of this exception is to notify a problem with a external resource
 * when an excetpion by request, timeout exception, etc is catched into a client
 * code
 * 
 */
public class ErrorGetExternalResourceException extends RuntimeException {

	/**
	 * The wrapped exception becomes the cause, which AbstractDao checks for
	 * ConnectTimeoutException.
	 */
	public ErrorGetExternalResourceException(Exception cause) {
		super(cause);
	}
}

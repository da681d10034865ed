package com.proyecto.android.commons.core.service;

/**
 * Hears how a service call ended.
 */
public interface ServiceExecutionListener {

	/**
	 * @param result
	 *            what the call returned
	 */
	void onSuccess(Object result);

	/**
	 * @param exception
	 *            what the call threw
	 */
	void onError(Exception exception);

}

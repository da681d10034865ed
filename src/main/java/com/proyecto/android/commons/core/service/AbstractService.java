/*
 * Lets subclasses run a callable on a thread pool owned by each service instance and report its
 * outcome to a listener.
 */
package com.proyecto.android.commons.core.service;

import com.proyecto.android.commons.core.concurrent.ThreadPool;

import java.util.concurrent.Callable;

/**
 * Base of the services that run their work on a {@link ThreadPool}
 * 
 */
public abstract class AbstractService {

	private ThreadPool threadPool = new ThreadPool();

	/**
	 * Returns at once; a worker makes the call and tells the listener how it
	 * ended
	 * 
	 * @param callable
	 *            the work to be run
	 * @param listener
	 *            listener to be notified about the result
	 */
	protected void run(final Callable<Object> callable,
			final ServiceExecutionListener listener) {
		threadPool.executeTask(new Runnable() {

			@Override
			public void run() {
				Object result;
				try {
					result = callable.call();
				} catch (Exception ex) {
					listener.onError(ex);
					return;
				}
				// Outside the try, so an exception thrown by onSuccess itself is never passed to
				// onError as the call's failure.
				listener.onSuccess(result);
			}
		});
	}

}

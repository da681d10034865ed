package com.proyecto.android.commons.core.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Class which creates a pool of threads to run tasks concurrently.
 * Using {@link ExecutorService}
 * 
 */
public final class ThreadPool {

	private ExecutorService executorService;

	/**
	 * Initialize the pool with 4 threads
	 */
	public ThreadPool() {
		this(4);
	}

	/**
	 * Initialize the pool with the passed number of threads
	 * 
	 * @param maxPoolSize
	 *            the number of threads of the pool
	 */
	public ThreadPool(int maxPoolSize) {
		// newFixedThreadPool rejects zero or negative sizes with IllegalArgumentException. Tasks
		// beyond the thread count wait in an unbounded queue.
		executorService = Executors.newFixedThreadPool(maxPoolSize);
	}

	/**
	 * Try to run the task
	 * 
	 * @param task
	 *            the task to be run
	 */
	public void executeTask(Runnable task) {
		// Returns at once, without waiting for the task to finish.
		executorService.execute(task);
	}

}

/*
 * Runs submitted runnables on one shared static ThreadPoolExecutor backed by an unbounded
 * LinkedBlockingQueue, so waiting tasks wait in submission order.
 */
package com.project.library.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PoolFIFOExecutor {

	private static final ThreadPoolExecutor mPoolExecutor;
	private static final int              MAX_TASK_LIMIT = 3;
	static {
		// Zero core threads and zero keep-alive let idle workers end at once.
		mPoolExecutor = new ThreadPoolExecutor(0, MAX_TASK_LIMIT, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
	}

	public static void exe(Runnable mRunnable) {

		mPoolExecutor.execute(mRunnable);
	}

}

/*
 * Queues tasks onto one shared background thread, which runs them one by one in submission order
 * until onDestroy shuts it down.
 */
package com.ixbetro.shell.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadMgr {
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	public ThreadMgr() {
	}

	public static void onDestroy() {
		if (!executor.isShutdown())
			executor.shutdown();
	}

	public static void sumbitOneTask(Runnable task)
	{
		executor.execute(task);
	}

}

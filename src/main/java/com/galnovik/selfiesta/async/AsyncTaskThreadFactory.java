/*
 * Names each new thread "AsyncTask #n", with n counting up from 1 across every thread this factory
 * creates.
 */
package com.galnovik.selfiesta.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
	private final AtomicInteger threadCount = new AtomicInteger(1);

	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "AsyncTask #" + threadCount.getAndIncrement());
	}
}

/*
 * Runs submitted runnables one at a time, in submission order, on the shared thread pool. Each one
 * is wrapped so that finishing it schedules the next, and execute starts scheduling only when
 * nothing is active.
 */
package com.galnovik.selfiesta.async;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class SerialExecutor implements Executor {
	final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	Runnable active;

	protected synchronized void scheduleNext() {
		if ((active = tasks.poll()) != null) {
			AppAsyncTask.THREAD_POOL_EXECUTOR.execute(active);
		}
	}

	public synchronized void execute(final Runnable r) {
		tasks.offer(new SerialRunnable(this, r));
		if (active == null) {
			scheduleNext();
		}
	}
}

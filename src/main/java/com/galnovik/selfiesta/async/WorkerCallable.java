/*
 * Background body of a task: marks it invoked, lowers the thread priority, runs doInBackground on
 * the stored params, and posts the result.
 */
package com.galnovik.selfiesta.async;

import android.os.Process;

class WorkerCallable extends AsyncWorker {
	final AppAsyncTask task;

	WorkerCallable(AppAsyncTask task) {
		this.task = task;
	}

	public Object call() {
		task.mTaskInvoked.set(true);

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return task.postResult(task.doInBackground(params));
	}
}

/*
 * Pairs a task with the result or progress values posted for it.
 */
package com.galnovik.selfiesta.async;

class TaskResult {
	final AppAsyncTask task;
	final Object[] data;

	TaskResult(AppAsyncTask task, Object... data) {
		this.task = task;
		this.data = data;
	}
}

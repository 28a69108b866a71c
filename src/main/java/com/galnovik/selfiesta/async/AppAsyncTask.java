/*
 * executeOnExecutor moves a task from PENDING to RUNNING and hands the FutureTask to an executor.
 * When the future completes or is cancelled, done() posts the result through the one static
 * handler unless mTaskInvoked is set. finish() then calls onCancelled or onPostExecute and marks
 * the task FINISHED.
 */
package com.galnovik.selfiesta.async;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's copy of AsyncTask: doInBackground runs on THREAD_POOL_EXECUTOR, one task at a time
 * through SERIAL_EXECUTOR, and InternalHandler delivers the result to onPostExecute, or to
 * onCancelled once cancel was called, on the main thread.
 */
public abstract class AppAsyncTask<Params, Progress, Result> {
	private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

	/**
	 * Example with 4 CPUs: 5 core threads, at most 9. Idle threads above the core count die after
	 * 1 second, and the queue holds 128 tasks. No rejection handler is given, so a full pool and
	 * queue throws RejectedExecutionException.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CPU_COUNT + 1,
			CPU_COUNT * 2 + 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128),
			new AsyncTaskThreadFactory());

	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	private static final InternalHandler handler = new InternalHandler();

	private final WorkerCallable worker;
	private final FutureTask<Result> future;

	private volatile Status status = Status.PENDING;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	final AtomicBoolean mTaskInvoked = new AtomicBoolean();

	@SuppressWarnings("unchecked")
	public AppAsyncTask() {
		worker = new WorkerCallable(this);
		future = new FutureTask<Result>(worker) {
			@Override
			protected void done() {
				try {
					// done() runs only after the future has completed, so get() returns at once.
					// On cancellation it throws CancellationException, which posts a null result
					// instead.
					postResultIfNotInvoked(get());
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					// The exception leaves done() on whichever thread completed the future.
					throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
				} catch (CancellationException e) {
					postResultIfNotInvoked(null);
				}
			}
		};
	}

	private void postResultIfNotInvoked(Result result) {
		// A task cancelled before it started never ran WorkerCallable, so the result is posted here.
		if (!mTaskInvoked.get()) {
			postResult(result);
		}
	}

	Result postResult(Result result) {
		handler.obtainMessage(1, new TaskResult(this, result)).sendToTarget();
		return result;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled(Result result) {
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The flag must be set before future.cancel, because that call runs done() on this thread
		// and the posted result must already count as cancelled.
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	public final AppAsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(SERIAL_EXECUTOR, params);
	}

	public final AppAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
		// A task runs only once: a second call throws whether it is running or finished.
		if (status != Status.PENDING) {
			throw new IllegalStateException("Cannot execute task: the task is " + status);
		}
		status = Status.RUNNING;
		// Runs on the caller's thread before submission, so it completes before doInBackground
		// starts.
		onPreExecute();
		// Must be set before exec.execute so the worker sees the parameters.
		worker.params = params;
		exec.execute(future);
		return this;
	}

	void finish(Result result) {
		// Only the flag decides the callback: a cancel that arrives after doInBackground returned
		// still routes the result to onCancelled.
		if (isCancelled()) {
			onCancelled(result);
		} else {
			onPostExecute(result);
		}
		status = Status.FINISHED;
	}
}

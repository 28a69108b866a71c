/*
 * Drives AppAsyncTask with a task whose background step blocks on a latch, so the test decides
 * when it ends. A normal run must hand its result to onPostExecute on the main looper's thread. A
 * cancel with interrupt must skip onPostExecute and pass the background result to onCancelled
 * instead.
 */
package com.galnovik.selfiesta.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppAsyncTaskTest {
	static class Task extends AppAsyncTask<String, Void, String> {
		/**
		 * started signals that doInBackground has begun; release lets it return.
		 */
		final CountDownLatch started = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch delivered = new CountDownLatch(1);
		String posted;
		/**
		 * The "none" sentinel tells "onCancelled never ran" apart from "onCancelled ran with a
		 * null result".
		 */
		String cancelledWith = "none";
		Thread postThread;

		@Override
		protected String doInBackground(String... params) {
			started.countDown();
			try {
				// The five-second timeout lets a run that is never released still finish. An
				// interrupt from cancel(true) makes the result "interrupted".
				release.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				return "interrupted";
			}
			return params[0] + "!";
		}

		@Override
		protected void onPostExecute(String result) {
			posted = result;
			postThread = Thread.currentThread();
		}

		@Override
		protected void onCancelled(String result) {
			cancelledWith = result;
		}
	}

	private static void awaitMainLooper(Task task) throws InterruptedException {
		// Polls for up to 500 steps of 10 ms (about 5 s). Each step idles the main looper so that
		// callbacks posted by the worker actually run under Robolectric. The loop stops as soon as
		// either callback has fired.
		for (int i = 0; i < 500 && task.posted == null && "none".equals(task.cancelledWith); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void deliversResultOnMainThread() throws Exception {
		Task task = new Task();
		task.execute("done");
		task.release.countDown();
		awaitMainLooper(task);
		assertEquals("done!", task.posted);
		assertEquals(Looper.getMainLooper().getThread(), task.postThread);
	}

	@Test
	public void cancelSkipsOnPostExecute() throws Exception {
		Task task = new Task();
		task.execute("x");
		// Waiting for started ensures cancel(true) interrupts the thread inside await. That is why
		// the result is "interrupted" rather than the task being cancelled before it ran.
		assertTrue(task.started.await(5, TimeUnit.SECONDS));
		task.cancel(true);
		awaitMainLooper(task);
		assertTrue(task.isCancelled());
		assertNull(task.posted);
		assertEquals("interrupted", task.cancelledWith);
	}
}

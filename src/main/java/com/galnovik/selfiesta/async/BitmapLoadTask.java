package com.galnovik.selfiesta.async;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * Loads the image for one key off the UI thread and shows it only if the ImageView still points
 * back to this task.
 */
class BitmapLoadTask extends AppAsyncTask {
	final ContextBitmapTask owner;

    Object key = null;
	/**
	 * Held weakly so a pending load does not keep a discarded view alive.
	 */
	private final WeakReference imageView;
	private ProgressBar progressBar;

	public BitmapLoadTask(ContextBitmapTask owner, Object key, ImageView imageView) {
		this.owner = owner;
		this.key = key;
		this.imageView = new WeakReference(imageView);
	}

	/**
	 * Returns null once the view is cleared or rebound to another task, so results for a recycled
	 * row are dropped.
	 */
	private ImageView getTargetView() {
		final ImageView imageView = (ImageView) this.imageView.get();

		return (this == ContextBitmapTask.getBitmapTask(imageView)) ? imageView : null;
	}

	protected BitmapDrawable loadBitmap(Void... params) {
		BitmapDrawable bitmapDrawable = null;

        String imageKey = String.valueOf(key);

		// Wait here if work is paused and the task is not cancelled
		synchronized (this.owner.lock) {
			// Waits in a loop and re-checks after each wake; interrupts are swallowed, so only the
			// pause flag or cancellation ends the wait.
			while (this.owner.pauseWork && !isCancelled()) {
				try {
					this.owner.lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}

		// If the image cache is available and this task has not been cancelled
		// by another thread and the
		// ImageView that was originally bound to this task is still bound back
		// to this task and our "exit early" flag is not set then try and fetch
		// the bitmap from the memory cache

		Bitmap bitmap = null;
		if (ContextBitmapTask.memoryCache != null && !isCancelled() && getTargetView() != null && !owner.exitTasksEarly) {
			bitmap = ContextBitmapTask.memoryCache.get(imageKey);
		}

		// If the bitmap was not found in the cache then decode it
		if (bitmap == null && !isCancelled() && getTargetView() != null && !owner.exitTasksEarly) {
			bitmap = owner.decodeBitmap(this.key);
		}

		// return bitmap drawable
		if (bitmap != null) {
			// When isRecentApi is false the result is a RecyclingBitmapDrawable, which can recycle
			// its bitmap once unused.
			if (VersionCheck.isRecentApi()) {
				bitmapDrawable = new BitmapDrawable(this.owner.resources, bitmap);
			} else {
				bitmapDrawable = new RecyclingBitmapDrawable(owner.resources, bitmap);
			}

			// set bitmap drawable in memory cache
			if (ContextBitmapTask.memoryCache != null) {
				ContextBitmapTask.memoryCache.put(imageKey, bitmap);
			}
		}

		return bitmapDrawable;
	}

	protected void showBitmap(BitmapDrawable result) {
		// if cancelled, set result to null
		result = isCancelled() || owner.exitTasksEarly ? null : result;

		// show bitmap on image view
		final ImageView imageView = getTargetView();
		if (result != null && imageView != null) {
			ContextBitmapTask.showDrawable(this.owner, imageView, result);
		}

		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	protected void handleCancelled(BitmapDrawable result) {
		super.onCancelled(result);
		// Wakes tasks waiting in loadBitmap so they see the cancellation and return.
		synchronized (this.owner.lock) {
			this.owner.lock.notifyAll();
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadBitmap((Void[]) params);
	}

	@Override
	protected void onCancelled(Object result) {
		handleCancelled((BitmapDrawable) result);

	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((BitmapDrawable) result);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

}

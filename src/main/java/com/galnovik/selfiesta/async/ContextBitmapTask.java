package com.galnovik.selfiesta.async;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.galnovik.selfiesta.util.BitmapCache;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a bitmap into an ImageView off the UI thread: a BitmapLoadTask calls decodeBitmap and
 * shows the result only if the view was not rebound to other data meanwhile.
 */
public abstract class ContextBitmapTask {
	static BitmapCache memoryCache = BitmapCache.getInstance();

	/**
	 * The task each view waits for, and the drawable the view showed when it was bound; a view
	 * that is rebound, served from the cache or given any other drawable drops the task.
	 */
	private static final Map<ImageView, BitmapLoadTask> boundTasks = Collections
			.synchronizedMap(new WeakHashMap<ImageView, BitmapLoadTask>());
	private static final Map<ImageView, Drawable> boundDrawables = Collections
			.synchronizedMap(new WeakHashMap<ImageView, Drawable>());

	final Object lock = new Object();
	boolean pauseWork = false;
	boolean exitTasksEarly = false;
	Resources resources;

	protected ContextBitmapTask(Context context) {
		resources = context.getResources();
	}

	protected abstract Bitmap decodeBitmap(Object data);

	/**
	 * Shows the cached bitmap for data at once, otherwise starts a BitmapLoadTask for it, unless
	 * the view already waits for the same data.
	 */
	public void loadBitmap(Object data, ImageView imageView) {
		if (data == null) {
			return;
		}
		Bitmap bitmap = memoryCache.get(String.valueOf(data));
		if (bitmap != null) {
			boundTasks.remove(imageView);
			imageView.setImageDrawable(new BitmapDrawable(resources, bitmap));
			return;
		}
		BitmapLoadTask current = getBitmapTask(imageView);
		if (current != null) {
			if (data.equals(current.key)) {
				return;
			}
			current.cancel(true);
		}
		BitmapLoadTask task = new BitmapLoadTask(this, data, imageView);
		boundTasks.put(imageView, task);
		boundDrawables.put(imageView, imageView.getDrawable());
		task.execute(new Void[0]);
	}

	static BitmapLoadTask getBitmapTask(ImageView imageView) {
		return imageView == null || imageView.getDrawable() != boundDrawables.get(imageView) ? null
				: boundTasks.get(imageView);
	}

	static void showDrawable(ContextBitmapTask owner, ImageView imageView, BitmapDrawable drawable) {
		if (drawable instanceof RecyclingBitmapDrawable) {
			((RecyclingBitmapDrawable) drawable).setInUse(true);
		}
		imageView.setImageDrawable(drawable);
	}
}

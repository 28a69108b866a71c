/*
 * Wraps the Universal Image Loader singleton with fixed option sets: synchronous loads that block
 * the caller, one asynchronous load, ImageView display calls, direct memory- and disk-cache
 * access, and a blurred copy kept on disk. Every method goes through ImageLoader.getInstance(),
 * which the library requires to be initialised first. Display calls that pass the shared listener
 * drive the static progressBar, which ProgressListener reads at each callback. The progress
 * variants set that bar, and it stays set for later loads until replaced.
 */
package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.galnovik.selfiesta.config.LocalPaths;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHelper {

	/**
	 * One ProgressListener instance serves every display call that passes it, so all of them
	 * toggle the same progressBar.
	 */
	private static ImageLoadingListener listener = new ProgressListener();
	/**
	 * Because this is a single static field, only the most recently passed bar is driven, and
	 * overlapping loads started with different bars all toggle the last one.
	 */
	static ProgressBar progressBar;

	/**
	 * Blocks the calling thread until decoding ends. EXACTLY makes the loader scale the decode to
	 * the target size rather than only subsample by powers of two.
	 */
	public static Bitmap loadBitmap(final String path) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		return ImageLoader.getInstance().loadImageSync(path, options);
	}

	public static Bitmap loadBitmapWithConfig(final String path, Bitmap.Config config) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(config).imageScaleType(ImageScaleType.EXACTLY).build();
		return ImageLoader.getInstance().loadImageSync(path, options);
	}

	/**
	 * Returns at once, and results arrive through listener and progressListener. The null
	 * ImageSize leaves the target size to the loader's configuration.
	 */
	public static void loadBitmapAsync(String path, Bitmap.Config config, ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(config).imageScaleType(ImageScaleType.EXACTLY).build();
		ImageLoader.getInstance().loadImage(path, (ImageSize) null, options, listener, progressListener);
	}

	public static void putInMemoryCache(String key, Bitmap bitmap) {
		ImageLoader.getInstance().getMemoryCache().put(key, bitmap);
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this and the other Handler-building
	 * methods must run on a thread with a Looper, normally the main thread.
	 * resetViewBeforeLoading(true) clears the old image first.
	 */
	public static void display(final String path, final ImageView imageView) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
		ImageLoader.getInstance().displayImage(path, imageView, options);
	}

	/**
	 * The placeholder resource is shown while loading and for an empty path. Progress callbacks go
	 * to the shared listener.
	 */
	public static void displayWithPlaceholder(final String path, final ImageView imageView, final int placeholder) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).build();

		ImageLoader.getInstance().displayImage(path, imageView, options, listener);
	}

	/**
	 * dimensions is used as the loading and empty-URI drawable resource, not as a size.
	 */
	public static void displayWithScaling(final String path, final ImageView imageView, final int dimensions,
			ImageScaleType scale) {
		final DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(scale).showImageOnLoading(dimensions).showImageForEmptyUri(dimensions)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
		ImageLoader.getInstance().displayImage(path, imageView, options, listener);
	}

	/**
	 * Stores progress before starting, so ProgressListener shows it on start and hides it on
	 * completion, failure or cancellation.
	 */
	public static void displayWithProgress(final String path, final ImageView imageView, ProgressBar progress) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).handler(new Handler())
				.imageScaleType(ImageScaleType.EXACTLY).build();
		progressBar = progress;
		ImageLoader.getInstance().displayImage(path, imageView, options, listener);
	}

	public static void displayWithProgressOptions(final String path, final ImageView imageView, ProgressBar progress,
			final DisplayImageOptions options) {
		AppLog.info("Path " + path);
		progressBar = progress;
		ImageLoader.getInstance().displayImage(path, imageView, options, listener);
	}

	/**
	 * Stores progress but sends events to l instead of the shared listener, so the bar changes
	 * only if l changes it. The bar stays stored for later shared-listener loads.
	 */
	public static void displayWithProgressListener(final String path, final ImageView imageView, ProgressBar progress,
			ImageLoadingListener l) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		progressBar = progress;
		ImageLoader.getInstance().displayImage(path, imageView, options, l);
	}

	public static void displayWithListener(final String path, final ImageView imageView, ImageLoadingListener l) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).displayer(new SimpleBitmapDisplayer())
				.handler(new Handler()).build();
		ImageLoader.getInstance().displayImage(path, imageView, options, l);
	}

	/**
	 * Caches in neither memory nor disk, so every call decodes path again.
	 */
	public static Bitmap loadBitmapMemoryOnly(String path) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY).build();
		return ImageLoader.getInstance().loadImageSync(path, options);
	}

	public static Bitmap loadBitmapMemoryOnlyWithConfig(String path, Bitmap.Config config) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).bitmapConfig(config).imageScaleType(ImageScaleType.EXACTLY).build();
		return ImageLoader.getInstance().loadImageSync(path, options);
	}

	/**
	 * Starts a new thread per call and returns before the write finishes, so isOnDiskCache(key)
	 * can still be false right afterwards.
	 */
	public static void saveBitmapAsync(String key, Bitmap bitmap) {
		new Thread(new DiskSaveTask(key, bitmap)).start();
	}

	public static void displayNoCache(final String path, final ImageView imageView) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY).build();
		ImageLoader.getInstance().displayImage(path, imageView, options);
	}

	public static void displayWithResource(final String path, final ImageView imageView, int placeholder) {
		final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder).showImageOnLoading(placeholder).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();
		ImageLoader.getInstance().displayImage(path, imageView, options, listener);
	}

	public static void displayScaled(final String path, final ImageView imageView, final int dimensions,
			ImageScaleType scale) {
		final DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).imageScaleType(scale).showImageOnLoading(dimensions).showImageForEmptyUri(dimensions)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
		ImageLoader.getInstance().displayImage(path, imageView, options, listener);
	}

	/**
	 * Looks up the exact key without loading anything, and returns null when nothing is stored
	 * under it.
	 */
	public static Bitmap getCachedBitmap(String key) {
		return ImageLoader.getInstance().getMemoryCache().get(key);
	}

	public static Bitmap loadBitmapDiskOnly(final String path, Bitmap.Config config) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).bitmapConfig(config).imageScaleType(ImageScaleType.EXACTLY).build();
		return ImageLoader.getInstance().loadImageSync(path, options);
	}

	public static Bitmap loadBitmapUncached(final String path, Bitmap.Config config) {
		AppLog.info("Path " + path);
		final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false).bitmapConfig(config).imageScaleType(ImageScaleType.EXACTLY).build();
		return ImageLoader.getInstance().loadImageSync(path, options);
	}

	/**
	 * Matches any memory entry whose key begins with this URI, whatever size it was decoded at.
	 */
	public static boolean isInMemoryCache(String key) {
		return MemoryCacheUtils.findCachedBitmapsForImageUri(key, ImageLoader.getInstance().getMemoryCache()).size() > 0;
	}

	public static boolean isOnDiskCache(String key) {
		return DiskCacheUtils.findInCache(key, ImageLoader.getInstance().getDiskCache()) != null;
	}

	public static Bitmap loadCachedBitmap(String cachedKey) {
		Bitmap bitmap = null;
		if (isInMemoryCache(cachedKey)) {
			bitmap = ImageLoader.getInstance().getMemoryCache().get(cachedKey);
		} else if (isOnDiskCache(cachedKey)) {
			File file = ImageLoader.getInstance().getDiskCache().get(cachedKey);
			bitmap = ImageLoader.getInstance().loadImageSync("file://" + file.getAbsolutePath());
		}
		return bitmap;
	}

	/**
	 * Drops every memory entry for the key and its disk file, so the next load reads the source
	 * again.
	 */
	public static void removeCachedImage(String key) {
		MemoryCacheUtils.removeFromCache(key, ImageLoader.getInstance().getMemoryCache());
		DiskCacheUtils.removeFromCache(key, ImageLoader.getInstance().getDiskCache());
	}

	/**
	 * Loads the blurred copy from the disk cache when present. Otherwise it loads uri, blurs it
	 * and saves the result under the blur key, so later calls skip the blur. Memory caching is
	 * off, so every call decodes again.
	 */
	public static Bitmap loadBlurredBitmap(String uri) {
		Bitmap bitmap = null;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
		// Inserts blur_ after each occurrence of LocalPaths.root, so root + a.jpg becomes root +
		// blur_a.jpg. A uri without root keeps its own key.
		String blurKey = uri.replace(LocalPaths.root, LocalPaths.root + "blur_");
		if (isOnDiskCache(blurKey)) {
			bitmap = ImageLoader.getInstance().loadImageSync(blurKey, options);
		} else {
			// If loading or blurring throws, null is returned. If only the save throws, the
			// blurred bitmap is still returned but is not cached.
			try {
				bitmap = BitmapBlur.blurBitmap(ImageLoader.getInstance().loadImageSync(uri, options), 10);
				ImageLoader.getInstance().getDiskCache().save(blurKey, bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}

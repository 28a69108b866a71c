package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.e.a.b.d_2;
import com.e.a.b.f_2;
import com.e.a.b.g_2;
import com.galnovik.selfiesta.config.LocalPaths;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHelper {

	/**
	 * A single listener shared by every display call that does not pass its own. It toggles
	 * whichever progressBar was set last.
	 */
	private static com.e.a.b.f.a_2 listener = new ProgressListener();
	/**
	 * Only one bar is held. Each displayWithProgress* call replaces it, so overlapping loads act
	 * on the newest bar.
	 */
	static ProgressBar progressBar;

	public static Bitmap loadBitmap(final String path) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().b(true).c(true).a(com.e.a.b.a.e.EXACTLY).a();
		Bitmap cachedBitmap = g_2.a().a(path, options);
		return cachedBitmap;
	}

	public static Bitmap loadBitmapWithConfig(final String path, Bitmap.Config config) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().b(true).c(true).a(config).a(com.e.a.b.a.e.EXACTLY).a();
		Bitmap cachedBitmap = g_2.a().a(path, options);
		return cachedBitmap;
	}

	/**
	 * The listener parameter shadows the shared field, so the caller's listener is used here.
	 */
	public static void loadBitmapAsync(String path, Bitmap.Config config, com.e.a.b.f.a_2 listener,
			com.e.a.b.f.b_2 progressListener) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().b(true).c(true).a(config).a(com.e.a.b.a.e.EXACTLY).a();
		g_2.a().a(path, (com.e.a.b.a.f) null, options, listener, progressListener);
	}

	public static void putInMemoryCache(String key, Bitmap bitmap) {
		g_2.a().b().a(key, bitmap);
	}

	public static void display(final String path, final ImageView imageView) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().a(true).b(true).c(true).a(com.e.a.b.a.e.EXACTLY).a(new com.e.a.b.c.b_2())
				.a(new Handler()).a();
		g_2.a().a(path, imageView, options);
	}

	/**
	 * Uses the shared listener, so it also shows and hides any progressBar left from an earlier
	 * call.
	 */
	public static void displayWithPlaceholder(final String path, final ImageView imageView, final int placeholder) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().a(false).b(true).c(true).a(new com.e.a.b.c.b_2()).a(new Handler())
				.a(com.e.a.b.a.e.EXACTLY).a(placeholder).b(placeholder).a();

		g_2.a().a(path, imageView, options, listener);
	}

	public static void displayWithScaling(final String path, final ImageView imageView, final int dimensions,
			com.e.a.b.a.e scale) {
		final d_2 options = new f_2().a(true).b(true).c(true).a(scale).a(dimensions).b(dimensions)
				.a(new com.e.a.b.c.b_2()).a(new Handler()).a();
		g_2.a().a(path, imageView, options, listener);
	}

	public static void displayWithProgress(final String path, final ImageView imageView, ProgressBar progress) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().a(true).b(true).c(true).a(new com.e.a.b.c.b_2()).a(new Handler())
				.a(com.e.a.b.a.e.EXACTLY).a();
		progressBar = progress;
		g_2.a().a(path, imageView, options, listener);
	}

	public static void displayWithProgressOptions(final String path, final ImageView imageView, ProgressBar progress,
			final d_2 options) {
		AppLog.info("Path " + path);
		progressBar = progress;
		g_2.a().a(path, imageView, options, listener);
	}

	public static void displayWithProgressListener(final String path, final ImageView imageView, ProgressBar progress,
			com.e.a.b.f.a_2 l) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().a(true).b(true).c(true).a(com.e.a.b.a.e.EXACTLY).a();
		progressBar = progress;
		g_2.a().a(path, imageView, options, l);
	}

	public static void displayWithListener(final String path, final ImageView imageView, com.e.a.b.f.a_2 l) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().a(true).b(true).c(true).a(com.e.a.b.a.e.EXACTLY).a(new com.e.a.b.c.b_2())
				.a(new Handler()).a();
		g_2.a().a(path, imageView, options, l);
	}

	public static Bitmap loadBitmapMemoryOnly(String path) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().b(false).c(false).a(com.e.a.b.a.e.EXACTLY).a();
		Bitmap cachedBitmap = g_2.a().a(path, options);
		return cachedBitmap;
	}

	public static Bitmap loadBitmapMemoryOnlyWithConfig(String path, Bitmap.Config config) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().b(true).c(false).a(config).a(com.e.a.b.a.e.EXACTLY).a();
		Bitmap cachedBitmap = g_2.a().a(path, options);
		return cachedBitmap;
	}

	/**
	 * Each call starts its own thread. Two saves of the same key have no guaranteed order.
	 */
	public static void saveBitmapAsync(String key, Bitmap bitmap) {
		new Thread(new DiskSaveTask(key, bitmap)).start();
	}

	public static void displayNoCache(final String path, final ImageView imageView) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().c(false).b(false).a(com.e.a.b.a.e.EXACTLY).a();
		g_2.a().a(path, imageView, options);
	}

	public static void displayWithResource(final String path, final ImageView imageView, int placeholder) {
		final d_2 options = new f_2().a(placeholder).b(placeholder).a(placeholder).a(true).b(true).c(true)
				.a(com.e.a.b.a.e.EXACTLY).a();
		g_2.a().a(path, imageView, options, listener);
	}

	public static void displayScaled(final String path, final ImageView imageView, final int dimensions,
			com.e.a.b.a.e scale) {
		final d_2 options = new f_2().a(false).b(true).c(true).a(scale).a(dimensions).b(dimensions)
				.a(new com.e.a.b.c.b_2()).a(new Handler()).a();
		g_2.a().a(path, imageView, options, listener);
	}

	public static Bitmap getCachedBitmap(String key) {
		return g_2.a().b().a(key);
	}

	public static Bitmap loadBitmapDiskOnly(final String path, Bitmap.Config config) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().b(false).c(true).a(config).a(com.e.a.b.a.e.EXACTLY).a();
		Bitmap cachedBitmap = g_2.a().a(path, options);
		return cachedBitmap;
	}

	public static Bitmap loadBitmapUncached(final String path, Bitmap.Config config) {
		AppLog.info("Path " + path);
		final d_2 options = new f_2().b(false).c(false).a(config).a(com.e.a.b.a.e.EXACTLY).a();
		Bitmap cachedBitmap = g_2.a().a(path, options);
		return cachedBitmap;
	}

	public static boolean isInMemoryCache(String key) {
		// True when the lookup returns at least one entry for key.
		return com.e.a.c.g.a(key, g_2.a().b()).size() > 0;
	}

	public static boolean isOnDiskCache(String key) {
		return com.e.a.c.a_2.a(key, g_2.a().d()) != null;
	}

	public static Bitmap loadCachedBitmap(String cachedKey) {
		Bitmap bitmap = null;
		if (isInMemoryCache(cachedKey)) {
			bitmap = g_2.a().b().a(cachedKey);
		} else if (isOnDiskCache(cachedKey)) {
			File file = g_2.a().d().a(cachedKey);
			bitmap = g_2.a().a("file://" + file.getAbsolutePath());
		}
		return bitmap;
	}

	public static void removeCachedImage(String key) {
		com.e.a.c.g.b(key, g_2.a().b());
		com.e.a.c.a_2.b(key, g_2.a().d());
	}

	public static Bitmap loadBlurredBitmap(String uri) {
		Bitmap bitmap = null;
		d_2 options = new f_2().b(false).c(true).a(com.e.a.b.a.e.EXACTLY).a();
		// Inserts "blur_" after each occurrence of LocalPaths.root. For example, root "/r/" turns
		// "/r/a.jpg" into "/r/blur_a.jpg". A uri without root yields a key equal to uri.
		String blurKey = uri.replace(LocalPaths.root, LocalPaths.root + "blur_");
		if (isOnDiskCache(blurKey)) {
			bitmap = g_2.a().a(blurKey, options);
		} else {
			try {
				bitmap = BitmapBlur.blurBitmap(g_2.a().a(uri, options), 10);
				// The blurred result is stored so later calls take the disk branch. If this write
				// throws, the blurred bitmap is still returned.
				g_2.a().d().a(blurKey, bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}

/*
 * Writes one bitmap under key to the image loader's disk cache when run.
 * ImageLoaderHelper.saveBitmapAsync runs each task on its own thread, and an IOException is only
 * printed.
 */
package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

final class DiskSaveTask implements Runnable {

	final String key;
	final Bitmap bitmap;

	DiskSaveTask(String key, Bitmap bitmap) {
		this.key = key;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		try {
			ImageLoader.getInstance().getDiskCache().save(key, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;

import com.e.a.b.g_2;

import java.io.IOException;

/**
 * Writes one bitmap under key off the calling thread. Failures are only printed.
 */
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
			g_2.a().d().a(key, bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}

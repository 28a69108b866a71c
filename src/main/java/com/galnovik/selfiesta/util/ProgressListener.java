package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows ImageLoaderHelper.progressBar on the first callback and hides it on the other three. It
 * reads the field at callback time and does nothing when it is null.
 */
final class ProgressListener implements com.e.a.b.f.a_2 {
	@Override
	public void a(String imageUri, View view) {
		if (ImageLoaderHelper.progressBar != null) {
			ImageLoaderHelper.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		if (ImageLoaderHelper.progressBar != null) {
			ImageLoaderHelper.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void a(String imageUri, View view, com.e.a.b.a.b_2 failReason) {
		if (ImageLoaderHelper.progressBar != null) {
			ImageLoaderHelper.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void b(String imageUri, View view) {
		if (ImageLoaderHelper.progressBar != null) {
			ImageLoaderHelper.progressBar.setVisibility(View.GONE);
		}
	}
}

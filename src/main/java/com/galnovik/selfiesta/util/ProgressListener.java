/*
 * Shows ImageLoaderHelper.progressBar when a load starts and sets it to GONE when the load
 * completes, fails or is cancelled. It reads the static field at each callback, so it drives
 * whichever bar was stored most recently, and does nothing while the field is null.
 */
package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ProgressListener implements ImageLoadingListener {
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (ImageLoaderHelper.progressBar != null) {
			ImageLoaderHelper.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (ImageLoaderHelper.progressBar != null) {
			ImageLoaderHelper.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (ImageLoaderHelper.progressBar != null) {
			ImageLoaderHelper.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (ImageLoaderHelper.progressBar != null) {
			ImageLoaderHelper.progressBar.setVisibility(View.GONE);
		}
	}
}

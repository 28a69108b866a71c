/*
 * Mirrors the image loader's download progress onto the item's download button, passing the
 * current and total counts reported for the file.
 */
package com.galnovik.selfiesta.app.background;

import android.view.View;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class GalleryProgressListener implements ImageLoadingProgressListener {
	
	final BackgroundGalleryView galleryView;
	final GalleryItemHolder holder;
	
	GalleryProgressListener(BackgroundGalleryView galleryView, GalleryItemHolder holder) {
		this.galleryView = galleryView;
		this.holder = holder;
	}
	
	@Override
	public void onProgressUpdate(String imageUri, View view, int current, int total) {
		holder.downloadButton.setProgressAndMax(current, total);
	}
}

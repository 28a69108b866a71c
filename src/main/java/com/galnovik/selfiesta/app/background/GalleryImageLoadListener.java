/*
 * Tracks one background file download from the gallery. While loading it keeps the gallery's
 * isDownloading flag true and shows the download button; on success it marks the item downloaded
 * and reports its file name to the gallery listener.
 */
package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GalleryImageLoadListener implements ImageLoadingListener {
	
	final BackgroundGalleryView galleryView;
	final GalleryItemHolder holder;
	final int position;
	
	GalleryImageLoadListener(BackgroundGalleryView galleryView, GalleryItemHolder holder, int position) {
		this.galleryView = galleryView;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		galleryView.isDownloading = false;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		galleryView.isDownloading = true;
		holder.imageView.setVisibility(View.GONE);
		// The download button is shown here so GalleryProgressListener can fill it as data
		// arrives.
		holder.downloadButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		holder.downloadButton.setVisibility(View.GONE);
		// downloadArray is set before the listener callback, so the item is already marked
		// downloaded when the callback runs.
		galleryView.downloadArray[position] = true;
		if (galleryView.listener != null) {
			String result = galleryView.bg.getFiles().get(position);
			galleryView.listener.onClickImage(result);
		}
		
		// isDownloading is reset on every outcome: cancelled, failed or complete.
		galleryView.isDownloading = false;
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		galleryView.isDownloading = false;
	}
}

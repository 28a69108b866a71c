/*
 * Handles loading of a grid cell's preview image: the overlay image is hidden when loading starts,
 * and once the preview arrives a CheckDownloadTask decides whether the full file is already
 * cached.
 */
package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GridImageLoadListener implements ImageLoadingListener {

	final BackgroundGalleryView.ItemGridAdapter adapter;
	final GalleryItemHolder holder;
	final int position;
	
	GridImageLoadListener(BackgroundGalleryView.ItemGridAdapter adapter, GalleryItemHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.imageView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		
		// Only a completed load starts the check; after a failure or cancel the overlay stays
		// hidden and downloadArray is not updated.
		new CheckDownloadTask(adapter.galleryView, holder, position).execute();
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}		
}

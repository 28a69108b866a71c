package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.view.View;

class GalleryImageLoadListener implements com.e.a.b.f.a_2 {
	
	final BackgroundGalleryView galleryView;
	final GalleryItemHolder holder;
	final int position;
	
	GalleryImageLoadListener(BackgroundGalleryView galleryView, GalleryItemHolder holder, int position) {
		this.galleryView = galleryView;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void b(String imageUri, View view) {
	}
	
	@Override
	public void a(String imageUri, View view) {
		// Sets isDownloading and swaps the image for the download button.
		galleryView.isDownloading = true;
		holder.imageView.setVisibility(View.GONE);
		holder.downloadButton.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		holder.downloadButton.setVisibility(View.GONE);
		// Marks this file as downloaded, then reports its name (not the URI) to the listener, and
		// finally clears isDownloading.
		galleryView.downloadArray[position] = true;
		if (galleryView.listener != null) {
			String result = galleryView.bg.getFiles().get(position);
			galleryView.listener.onClickImage(result);
		}
		
		galleryView.isDownloading = false;
	}
	
	@Override
	public void a(String imageUri, View view, com.e.a.b.a.b_2 failReason) {
	}
}

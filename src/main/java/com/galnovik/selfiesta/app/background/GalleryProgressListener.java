package com.galnovik.selfiesta.app.background;

import android.view.View;

class GalleryProgressListener implements com.e.a.b.f.b_2 {
	
	final BackgroundGalleryView galleryView;
	final GalleryItemHolder holder;
	
	GalleryProgressListener(BackgroundGalleryView galleryView, GalleryItemHolder holder) {
		this.galleryView = galleryView;
		this.holder = holder;
	}
	
	@Override
	public void a(String imageUri, View view, int current, int total) {
		// Passes current and total straight to the download button.
		holder.downloadButton.a(current, total);
	}
}

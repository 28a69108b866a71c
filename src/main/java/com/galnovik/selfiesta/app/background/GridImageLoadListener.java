package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.view.View;

class GridImageLoadListener implements com.e.a.b.f.a_2 {

	final BackgroundGalleryView.ItemGridAdapter adapter;
	final GalleryItemHolder holder;
	final int position;
	
	GridImageLoadListener(BackgroundGalleryView.ItemGridAdapter adapter, GalleryItemHolder holder, int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void b(String imageUri, View view) {
		
	}

	@Override
	public void a(String imageUri, View view) {
		// Hides the placeholder image for this cell.
		holder.imageView.setVisibility(View.GONE);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		
		// Once the grid image has loaded, checks the disk cache to decide whether the download
		// button shows.
		new CheckDownloadTask(adapter.galleryView, holder, position).execute();
	}
	
	@Override
	public void a(String imageUri, View view, com.e.a.b.a.b_2 failReason) {
	}		
}

/*
 * Dialog button listener that starts downloading the gallery item at position from url, updating
 * the given holder, without touching the mobile-data preference.
 */
package com.galnovik.selfiesta.app.background;

import android.content.DialogInterface;

class DownloadClickListener implements DialogInterface.OnClickListener {
	
	final BackgroundGalleryView galleryView;
	final String url;
	final GalleryItemHolder holder;
	final int position;
	
	DownloadClickListener(BackgroundGalleryView galleryView, String url, GalleryItemHolder holder, int position) {
		this.galleryView = galleryView;
		this.url = url;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		galleryView.startDownload(url, holder, position);
	}
}

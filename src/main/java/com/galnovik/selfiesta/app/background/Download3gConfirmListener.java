/*
 * Confirming the mobile-data warning stores the pref_download_3g flag as true in the "preference"
 * shared preferences and then starts the download for the given gallery item. The flag lives in
 * the app's private preferences file, so it persists across launches.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Context;
import android.content.DialogInterface;

class Download3gConfirmListener implements DialogInterface.OnClickListener {
	
	final BackgroundGalleryView galleryView;
	final String url;
	final GalleryItemHolder holder;
	final int position;
	
	Download3gConfirmListener(BackgroundGalleryView galleryView, String url, GalleryItemHolder holder, int position) {
		this.galleryView = galleryView;
		this.url = url;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// commit() writes synchronously, so the flag is stored before the download starts.
		galleryView.activity.getSharedPreferences("preference", Context.MODE_PRIVATE)
			.edit()
			.putBoolean("pref_download_3g", true)
			.commit();
		
		galleryView.startDownload(url, holder, position);
	}
}

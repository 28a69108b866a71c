/*
 * Dialog button listener that only dismisses its dialog, leaving the gallery state untouched.
 */
package com.galnovik.selfiesta.app.background;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final BackgroundGalleryView galleryView;
	
	DismissClickListener(BackgroundGalleryView galleryView) {
		this.galleryView = galleryView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

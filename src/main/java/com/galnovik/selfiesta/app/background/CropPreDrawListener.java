/*
 * Runs once, just before the crop preview is first drawn, to record its measured size and the blur
 * band positions on the editor and then start loading the background.
 */
package com.galnovik.selfiesta.app.background;

import android.view.ViewTreeObserver;

import com.galnovik.selfiesta.data.ComposeData;

class CropPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	
	final BackgroundEditView editView;
	final boolean sticker;
	final String imagePath;
	final ComposeData composeData;
	
	CropPreDrawListener(BackgroundEditView editView, boolean sticker, String imagePath, ComposeData composeData) {
		this.editView = editView;
		this.sticker = sticker;
		this.imagePath = imagePath;
		this.composeData = composeData;
	}
	
	@Override
	public boolean onPreDraw() {
		
		// Removed first so later frames do not repeat the setup and start another load.
		editView.cropPreview.getViewTreeObserver().removeOnPreDrawListener(this);
		
		editView.width = editView.cropPreview.getMeasuredWidth();
		editView.height = editView.cropPreview.getMeasuredHeight();
		
		editView.isSticker = sticker;
		
		// Both bands are measured up from the root view's bottom: the bottom band is h60 high, the
		// total band h60 + h80.
		editView.blurTopY = editView.rootView.getHeight() - editView.h60 - editView.h80;
		editView.blurBottomY = editView.rootView.getHeight() - editView.h60;
		
		new BackgroundLoadTask(editView, imagePath, composeData).execute();
		
		return true;
	}
}

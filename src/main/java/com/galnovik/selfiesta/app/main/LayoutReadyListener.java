/*
 * Waits for the fragment's view to be measured, stores its width and height as the fragment's
 * size, then starts the avatar and sticker tasks. It removes itself on the first call, so the
 * tasks start once per listener.
 */
package com.galnovik.selfiesta.app.main;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.galnovik.selfiesta.util.AppLog;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final MainFragment fragment;
	
	LayoutReadyListener(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onGlobalLayout() {
		
		// The removal method differs by platform level: before API 16 only
		// removeGlobalOnLayoutListener exists.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			fragment.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		} else {
			fragment.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
		
		int w = fragment.view.getMeasuredWidth();
		int h = fragment.view.getMeasuredHeight();
		AppLog.info("뷰 사이즈: " + w + "x" + h);
		fragment.size = new int[] { w, h };
		
		new AvatarDrawTask(fragment).execute();
		new StickerDrawTask(fragment).execute();
	}
}

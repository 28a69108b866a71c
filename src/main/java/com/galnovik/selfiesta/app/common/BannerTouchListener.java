/*
 * Closes the banner screen on any touch: it sets RESULT_OK on the activity, finishes it, and
 * returns false so the touch is not consumed.
 */
package com.galnovik.selfiesta.app.common;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

class BannerTouchListener implements View.OnTouchListener {

	final BannerActivity activity;

	BannerTouchListener(BannerActivity bannerActivity) {
		super();
		activity = bannerActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		return false;
	}
}

/*
 * Turns a confirmed single tap on the portfolio pager into opening the current album's grid
 * screen; returning true marks the tap as consumed.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
	final PortfolioViewPagerActivity activity;

	TapGestureListener(PortfolioViewPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		activity.intentData();
		return true;
	}
}

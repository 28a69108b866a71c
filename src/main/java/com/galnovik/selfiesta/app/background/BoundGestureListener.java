/*
 * Claims every touch-down so the detector keeps reporting the sequence, and passes confirmed
 * single taps to the editor's bound check.
 */
package com.galnovik.selfiesta.app.background;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BoundGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final BackgroundEditView editView;
	
	BoundGestureListener(BackgroundEditView editView) {
		this.editView = editView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		editView.onCheckBound(e);
		return true;
	}
}

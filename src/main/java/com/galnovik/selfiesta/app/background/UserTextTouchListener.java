/*
 * Feeds each touch on the text sticker to its gesture detector and then to its drag-and-pinch
 * handler, consuming every event.
 */
package com.galnovik.selfiesta.app.background;

import android.view.MotionEvent;
import android.view.View;

class UserTextTouchListener implements View.OnTouchListener {
	
	final UserTextView userTextView;
	
	UserTextTouchListener(UserTextView userTextView) {
		this.userTextView = userTextView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The gesture detector sees every event before dragOrPinch does.
		userTextView.gestureDetector.onTouchEvent(event);
		userTextView.dragOrPinch(event);
		// Returning true keeps the view receiving the rest of the gesture.
		return true;
	}
}

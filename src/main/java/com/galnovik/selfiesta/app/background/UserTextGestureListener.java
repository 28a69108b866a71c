/*
 * Turns taps on a text sticker into listener calls. A double tap asks for text input with the
 * current font, and a confirmed single tap asks to bring the sticker to the front; both do nothing
 * when no listener is set.
 */
package com.galnovik.selfiesta.app.background;

import android.view.GestureDetector;
import android.view.MotionEvent;

class UserTextGestureListener extends GestureDetector.SimpleOnGestureListener {

	final UserTextView userTextView;
	
	UserTextGestureListener(UserTextView userTextView) {
		this.userTextView = userTextView;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (userTextView.listener != null) {
			userTextView.listener.onInputText(userTextView.font);
		}
		return true;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (userTextView.listener != null) {
			userTextView.listener.onBringToFront(userTextView.userTextView);
		}
		return true;
	}
}

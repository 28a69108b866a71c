/*
 * Forwards each touch on an avatar to its drag-or-pinch handling, asking the listener to bring
 * that avatar to the front when a finger lifts.
 */
package com.galnovik.selfiesta.app.background;

import android.view.MotionEvent;
import android.view.View;

class AvatarViewTouchListener implements View.OnTouchListener {
	final AvatarView avatarView;

	AvatarViewTouchListener(AvatarView avatarView) {
		this.avatarView = avatarView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			avatarView.listener.onBringToFront(avatarView.avatarView);
		}
		avatarView.dragOrPinch(motionEvent);
		// Returning true consumes the event, so later move and up events keep arriving here.
		return true;
	}
}

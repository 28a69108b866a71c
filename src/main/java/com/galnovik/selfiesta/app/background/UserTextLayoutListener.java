/*
 * Runs once when the text view is first about to draw. It shrinks overly wide text, centers the
 * text in the width-by-height area and places the delete, resize and horizontal handles on its
 * corners.
 */
package com.galnovik.selfiesta.app.background;

import android.view.ViewTreeObserver;

class UserTextLayoutListener implements ViewTreeObserver.OnPreDrawListener {
	
	final UserTextView userTextView;
	final int width;
	final int height;
	
	UserTextLayoutListener(UserTextView userTextView, int width, int height) {
		this.userTextView = userTextView;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public boolean onPreDraw() {
		// Removed first so the layout is done only once.
		userTextView.tvTextView.getViewTreeObserver().removeOnPreDrawListener(this);
		
		userTextView.textWidth = userTextView.tvTextView.getMeasuredWidth();
		userTextView.textHeight = userTextView.tvTextView.getMeasuredHeight();
		
		// shrink the text so that it and its handles fit into the available width
		if (width <= userTextView.textWidth + userTextView.radius * 2) {
			float scale = 0.95f * (float) width / (float) (userTextView.textWidth + userTextView.radius * 2);
			userTextView.textWidth = (int) (scale * userTextView.textWidth);
			userTextView.tvTextView.getLayoutParams().width = userTextView.textWidth;
		}
		
		// The integer division happens before the float conversion, so an odd difference drops
		// half a pixel.
		float offsetX = (width - userTextView.textWidth) / 2;
		float offsetY = (height - userTextView.textHeight) / 2;
		
		// Delete is centered on the top-left corner, resize on the top-right and the horizontal
		// handle on the bottom-left.
		userTextView.ivDelete.setX(offsetX - userTextView.radius);
		userTextView.ivDelete.setY(offsetY - userTextView.radius);
		
		userTextView.ivResize.setX(offsetX + userTextView.textWidth - userTextView.radius);
		userTextView.ivResize.setY(offsetY - userTextView.radius);
		
		userTextView.ivHorizon.setX(offsetX - userTextView.radius);
		userTextView.ivHorizon.setY(offsetY + userTextView.textHeight - userTextView.radius);
		
		userTextView.setOutline(true);
		// Returning false cancels this frame's drawing so the next frame uses the new positions.
		return false;
	}
}

package com.galnovik.selfiesta.app.background;

import com.galnovik.selfiesta.data.Font;

/**
 * Callbacks from a text label back to the screen that hosts it.
 */
public interface UserTextView$OnUserTextViewListener {
	void onDeleteText();

	void onDoBlur();

	void onGoneView();

	void onBringToFront(UserTextView userTextView);

	void onInputText(Font font);
}

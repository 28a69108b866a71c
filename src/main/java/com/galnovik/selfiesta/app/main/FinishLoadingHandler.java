/*
 * Receives done messages from the avatar and sticker tasks and tells the listener loading is
 * finished only once both images are shown; whichever message comes first does nothing.
 */
package com.galnovik.selfiesta.app.main;

import android.os.Handler;
import android.os.Message;

class FinishLoadingHandler extends Handler {

	final MainFragment fragment;
	
	FinishLoadingHandler(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (fragment.view.isSetAvatar() && fragment.view.isSetSticker()) {
			if (fragment.listener != null) {
				fragment.listener.onFinishLoading();
			}
		}
	}
}

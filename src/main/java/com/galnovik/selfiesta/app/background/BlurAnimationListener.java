/*
 * When the animation ends, starts a BlurTask with fromTotal true, so a selected tool menu slides
 * up from the full menu panel instead of the top bar.
 */
package com.galnovik.selfiesta.app.background;

import android.view.animation.Animation;

class BlurAnimationListener implements Animation.AnimationListener {
	
	final BackgroundEditView editView;
	
	BlurAnimationListener(BackgroundEditView editView) {
		this.editView = editView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		new BlurTask(editView, true).execute();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

/*
 * Animation listener for showing a menu: at the start it optionally updates the blur for the
 * target and makes the menu and target visible; at the end it clears the animating flag.
 */
package com.galnovik.selfiesta.app.edit;

import android.view.View;
import android.view.animation.Animation;

class SlideUpListener implements Animation.AnimationListener {
	final FaceEditView editView;
	final boolean blurEnabled;
	final View targetView;
	
	SlideUpListener(FaceEditView view, boolean blurEnabled, View targetView) {
		this.editView = view;
		this.blurEnabled = blurEnabled;
		this.targetView = targetView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		editView.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// 애니매이션이 시작되면, 블러 이미지를 변경한다
		if (blurEnabled) {
			editView.blur(targetView.getId());						
		}
		// Views are shown at the start, so they are visible for the whole slide.
		editView.rlMenu.setVisibility(View.VISIBLE);
		targetView.setVisibility(View.VISIBLE);
	}
}

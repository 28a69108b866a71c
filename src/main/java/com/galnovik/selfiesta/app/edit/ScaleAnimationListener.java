package com.galnovik.selfiesta.app.edit;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the avatar's zoom ends, slides the menu of the given view up.
 */
class ScaleAnimationListener implements Animation.AnimationListener {
	final FaceEditView editView;
	final View view;

	ScaleAnimationListener(FaceEditView editView, View view) {
		this.editView = editView;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		editView.slideUpTop(view, true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

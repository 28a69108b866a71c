/*
 * Animation listener for hiding a menu: at the end it hides the given view, the menu container and
 * both blur images, then clears the editor's animating flag.
 */
package com.galnovik.selfiesta.app.edit;

import android.view.View;
import android.view.animation.Animation;

class MenuHideListener implements Animation.AnimationListener {
	final FaceEditView editView;
	final View hiddenView;
	
	MenuHideListener(FaceEditView view, View hiddenView) {
		this.editView = view;
		this.hiddenView = hiddenView;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		hiddenView.setVisibility(View.GONE);
		editView.rlMenu.setVisibility(View.GONE);
		editView.ivBlurStyle.setVisibility(View.GONE);
		editView.ivBlur.setVisibility(View.GONE);
		// Cleared last, once every view is hidden.
		editView.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}

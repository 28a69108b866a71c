/*
 * When a menu's show animation ends, reveals the full blur strip, the top bar and the given menu
 * panel; the bottom menu and bottom blur are left as they are.
 */
package com.galnovik.selfiesta.app.background;

import android.view.View;
import android.view.animation.Animation;

class MenuShowAnimationListener implements Animation.AnimationListener {
	
	final BackgroundEditView editView;
	final View menuView;
	
	MenuShowAnimationListener(BackgroundEditView editView, View menuView) {
		this.editView = editView;
		this.menuView = menuView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		editView.ivBlurTotal.setVisibility(View.VISIBLE);
		editView.flTopMenu.setVisibility(View.VISIBLE);
		menuView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

/*
 * When a menu's hide animation ends, returns the editor to its idle layout: the bottom blur strip
 * and bottom menu are shown, while the top bar and the given menu panel are hidden.
 */
package com.galnovik.selfiesta.app.background;

import android.view.View;
import android.view.animation.Animation;

class MenuHideAnimationListener implements Animation.AnimationListener {
	
	final BackgroundEditView editView;
	final View menuView;
	
	MenuHideAnimationListener(BackgroundEditView editView, View menuView) {
		this.editView = editView;
		this.menuView = menuView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		editView.ivBlurBottom.setVisibility(View.VISIBLE);
		editView.flTopMenu.setVisibility(View.GONE);
		editView.flBottomMenu.setVisibility(View.VISIBLE);
		menuView.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

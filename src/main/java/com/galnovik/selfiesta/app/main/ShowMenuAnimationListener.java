/*
 * Menu-show animation listener: on start, the camera and album buttons become visible and the
 * select panel fades and scales in. On end, the style panel is removed from layout, reversing what
 * the hide listener shows.
 */
package com.galnovik.selfiesta.app.main;

import android.view.View;
import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class ShowMenuAnimationListener implements Animation.AnimationListener {

	final MainActivity activity;
	
	ShowMenuAnimationListener(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onAnimationStart(Animation animation) {
    	
    	activity.llCamera.setVisibility(View.VISIBLE);
    	activity.llAlbum.setVisibility(View.VISIBLE);
    	
    	ViewAnimations.fadeInAndScaleIn(activity.llSelect, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    	
    }

    @Override
    public void onAnimationEnd(Animation animation) {

		activity.rlStyle.setVisibility(View.GONE);
    }
}

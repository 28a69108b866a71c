/*
 * Drives the menu-hide animation: as it starts, the circle and style views fade and scale in. When
 * it ends, the camera and album buttons turn invisible but keep their space, the select panel is
 * removed from layout, and the activity refreshes its button visibility.
 */
package com.galnovik.selfiesta.app.main;

import android.view.View;
import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class HideMenuAnimationListener implements Animation.AnimationListener {

	final MainActivity activity;
	
	HideMenuAnimationListener(MainActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onAnimationStart(Animation animation) {
    	
    	ViewAnimations.fadeInAndScaleIn(activity.llCircle, null);
    	ViewAnimations.fadeInAndScaleIn(activity.rlStyle, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    	
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    	activity.llCamera.setVisibility(View.INVISIBLE);
    	activity.llAlbum.setVisibility(View.INVISIBLE);
    	activity.llSelect.setVisibility(View.GONE);
    	
    	activity.setButtonVisibility();
    }
}

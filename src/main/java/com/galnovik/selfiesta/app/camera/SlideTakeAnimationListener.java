/*
 * Counterpart of SlideBackAnimationListener that runs when the animation it is attached to ends.
 * The take button is hidden, and the confirm button is raised in its parent's drawing order, shown
 * and slid in from the right.
 */
package com.galnovik.selfiesta.app.camera;

import android.view.View;
import android.view.animation.Animation;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.ViewAnimations;

class SlideTakeAnimationListener implements Animation.AnimationListener {
    final CommonCameraActivity activity;

    SlideTakeAnimationListener(CommonCameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.ibTake.setVisibility(View.GONE);
        activity.btConfirm.bringToFront();
        activity.btConfirm.setVisibility(View.VISIBLE);
        ViewAnimations.animateView(activity.btConfirm, R.anim.slide_in_from_right, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

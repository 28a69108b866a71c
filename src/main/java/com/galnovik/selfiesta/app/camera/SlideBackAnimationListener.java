/*
 * Completes undoing a capture once the confirm button has slid out. The confirm button is hidden,
 * and the take button is raised in its parent's drawing order, shown and slid in from the left.
 */
package com.galnovik.selfiesta.app.camera;

import android.view.View;
import android.view.animation.Animation;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.ViewAnimations;

class SlideBackAnimationListener implements Animation.AnimationListener {
    final CommonCameraActivity activity;

    SlideBackAnimationListener(CommonCameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.btConfirm.setVisibility(View.GONE);
        activity.ibTake.bringToFront();
        activity.ibTake.setVisibility(View.VISIBLE);
        ViewAnimations.animateView(activity.ibTake, R.anim.slide_in_from_left, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

/*
 * Animation listener that finishes the given MemberActivity when the animation ends; start and
 * repeat events do nothing, so the activity closes only after the animation completes.
 */
package com.galnovik.selfiesta.app.setting;

import android.view.animation.Animation;

class FinishAnimationListener implements Animation.AnimationListener {
    final MemberActivity activity;

    FinishAnimationListener(MemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}

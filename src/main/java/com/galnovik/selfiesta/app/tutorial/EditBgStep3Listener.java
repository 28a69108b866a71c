/*
 * Final link of the background tutorial's chain: after the right caption layout appears, it blinks
 * both circle images and starts the endlessly repeating effect slide, and nothing is chained after
 * it.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class EditBgStep3Listener implements Animation.AnimationListener {

    final TutorialEditBg bg;

    EditBgStep3Listener(TutorialEditBg bg) {
        this.bg = bg;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.alphaBlink(bg.circleImage1, null);
        ViewAnimations.alphaBlink(bg.circleImage2, null);
        bg.startEffectAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

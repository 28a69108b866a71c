/*
 * Runs when the left caption layout finishes fading in: it fades in the right caption layout with
 * step3Listener attached, which then starts the final effects.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class EditBgStep2Listener implements Animation.AnimationListener {

    final TutorialEditBg bg;

    EditBgStep2Listener(TutorialEditBg bg) {
        this.bg = bg;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.fadeInShort(bg.rightLayout, bg.step3Listener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

/*
 * Runs when the view image finishes fading in: it fades in the left caption layout with
 * step2Listener attached, so the right layout follows.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class EditBgStep1Listener implements Animation.AnimationListener {

    final TutorialEditBg bg;

    EditBgStep1Listener(TutorialEditBg bg) {
        this.bg = bg;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.fadeInShort(bg.leftLayout, bg.step2Listener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

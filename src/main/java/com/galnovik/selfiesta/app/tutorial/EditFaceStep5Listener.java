/*
 * Runs when the tone image finishes fading in: it fades in the arrow image with step6Listener
 * attached, so the last image comes next.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class EditFaceStep5Listener implements Animation.AnimationListener {

    final TutorialEditFace face;

    EditFaceStep5Listener(TutorialEditFace face) {
        this.face = face;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.fadeInShort(face.arrowImage, face.step6Listener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

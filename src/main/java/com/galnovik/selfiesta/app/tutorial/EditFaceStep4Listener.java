/*
 * Runs when the accessory image finishes fading in: it fades in the tone image with step5Listener
 * attached, so the arrow image comes next.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class EditFaceStep4Listener implements Animation.AnimationListener {

    final TutorialEditFace face;

    EditFaceStep4Listener(TutorialEditFace face) {
        this.face = face;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.fadeInShort(face.toneImage, face.step5Listener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

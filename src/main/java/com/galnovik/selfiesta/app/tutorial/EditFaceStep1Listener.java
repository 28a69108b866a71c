/*
 * Runs when the face image finishes fading in: it fades in the hair image with step2Listener
 * attached, continuing the face tutorial's one-by-one reveal.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class EditFaceStep1Listener implements Animation.AnimationListener {

    final TutorialEditFace face;

    EditFaceStep1Listener(TutorialEditFace face) {
        this.face = face;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.fadeInShort(face.hairImage, face.step2Listener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

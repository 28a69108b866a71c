/*
 * Runs when the hair image finishes fading in: it fades in the clothing image with step3Listener
 * attached, so the accessory image comes next.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class EditFaceStep2Listener implements Animation.AnimationListener {

    final TutorialEditFace face;

    EditFaceStep2Listener(TutorialEditFace face) {
        this.face = face;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.fadeInShort(face.clothingImage, face.step3Listener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

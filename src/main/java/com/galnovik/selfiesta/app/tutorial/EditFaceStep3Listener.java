/*
 * Runs when the clothing image finishes fading in: it fades in the accessory image with
 * step4Listener attached, so the tone image comes next.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class EditFaceStep3Listener implements Animation.AnimationListener {

    final TutorialEditFace face;

    EditFaceStep3Listener(TutorialEditFace face) {
        this.face = face;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.fadeInShort(face.accessoryImage, face.step4Listener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

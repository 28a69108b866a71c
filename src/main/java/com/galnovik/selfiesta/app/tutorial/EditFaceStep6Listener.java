/*
 * Last link of the face tutorial's chain: when the arrow image finishes fading in, it fades in
 * bgImage with no listener, so the reveal stops there.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class EditFaceStep6Listener implements Animation.AnimationListener {

    final TutorialEditFace face;

    EditFaceStep6Listener(TutorialEditFace face) {
        this.face = face;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.fadeInShort(face.bgImage, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

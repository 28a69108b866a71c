/*
 * When the third camera frame finishes fading in, this fades in its caption; unlike the first two
 * steps there is no effect image to blink, and nothing further is chained.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class CameraStep3Listener implements Animation.AnimationListener {

    final TutorialCamera camera;

    CameraStep3Listener(TutorialCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewAnimations.fadeInShort(camera.textImage3, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

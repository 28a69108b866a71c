/*
 * When the second camera frame finishes fading in, this blinks its effect image and fades in its
 * caption; start and repeat events do nothing.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.animation.Animation;

import com.galnovik.selfiesta.util.ViewAnimations;

class CameraStep2Listener implements Animation.AnimationListener {

    final TutorialCamera camera;

    CameraStep2Listener(TutorialCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both calls pass null listeners, so nothing further is chained from this step.
        ViewAnimations.alphaBlink(camera.effectImage2, null);
        ViewAnimations.fadeInShort(camera.textImage2, null);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}

/*
 * Posted 500 ms after the camera starts, it makes the bottom menu visible, slides it up and then
 * calls showTutorial, which only CameraActivity implements.
 */
package com.galnovik.selfiesta.app.camera;

import android.view.View;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.ViewAnimations;

class ShowBottomMenuRunnable implements Runnable {
        final CommonCameraActivity activity;

        ShowBottomMenuRunnable(CommonCameraActivity activity){
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.flBottom.setVisibility(View.VISIBLE);
            ViewAnimations.animateView(activity.flBottom, R.anim.slide_up, null);
            activity.showTutorial();
        }
    }

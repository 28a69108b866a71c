/*
 * Opens the TutorialCamera screen over CameraActivity; showTutorial posts it with a 300 ms delay
 * while the tutorial_camera preference is not yet true.
 */
package com.galnovik.selfiesta.app.camera;

import android.content.Intent;

import com.galnovik.selfiesta.app.tutorial.TutorialCamera;

class TutorialLauncher implements Runnable {
    final CameraActivity activity;

    TutorialLauncher(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, TutorialCamera.class));
    }
}

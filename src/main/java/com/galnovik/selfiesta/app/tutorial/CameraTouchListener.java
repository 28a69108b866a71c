/*
 * Any touch on the camera tutorial stores true under tutorial_camera in PreferenceStore and
 * finishes the activity, so the first event of a gesture is enough to close it.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.MotionEvent;
import android.view.View;

import com.galnovik.selfiesta.util.PreferenceStore;

class CameraTouchListener implements View.OnTouchListener {

    final TutorialCamera camera;

    CameraTouchListener(TutorialCamera camera) {
        this.camera = camera;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.putBoolean("tutorial_camera", true);
        camera.finish();
        return false;
    }
}

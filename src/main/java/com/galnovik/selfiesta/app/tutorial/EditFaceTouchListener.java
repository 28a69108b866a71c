/*
 * Any touch on the face tutorial stores true under tutorial_edit_face in PreferenceStore and
 * finishes the activity, ending the reveal wherever it has reached.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.MotionEvent;
import android.view.View;

import com.galnovik.selfiesta.util.PreferenceStore;

class EditFaceTouchListener implements View.OnTouchListener {

    final TutorialEditFace face;

    EditFaceTouchListener(TutorialEditFace face) {
        this.face = face;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.putBoolean("tutorial_edit_face", true);
        face.finish();
        return false;
    }
}

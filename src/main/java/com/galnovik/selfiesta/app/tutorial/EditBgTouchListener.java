/*
 * Any touch on the background tutorial stores true under tutorial_edit_bg in PreferenceStore and
 * finishes the activity, even while the animation chain is still running.
 */
package com.galnovik.selfiesta.app.tutorial;

import android.view.MotionEvent;
import android.view.View;

import com.galnovik.selfiesta.util.PreferenceStore;

class EditBgTouchListener implements View.OnTouchListener {

    final TutorialEditBg bg;

    EditBgTouchListener(TutorialEditBg bg) {
        this.bg = bg;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PreferenceStore prefs = PreferenceStore.getInstance();
        prefs.putBoolean("tutorial_edit_bg", true);
        bg.finish();
        return false;
    }
}

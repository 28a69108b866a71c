/*
 * Opens the TutorialEditFace screen on top of the face-editing activity, using that activity as
 * the intent's context.
 */
package com.galnovik.selfiesta.app.edit;

import android.content.Intent;

import com.galnovik.selfiesta.app.tutorial.TutorialEditFace;

class ShowTutorialRunnable implements Runnable {
    final FaceEditWithMetaActivity activity;

    ShowTutorialRunnable(FaceEditWithMetaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity, TutorialEditFace.class));
    }
}

/*
 * A runnable that opens the edit-face tutorial screen from a FaceEditActivity.
 */
package com.galnovik.selfiesta.app.edit;

import android.content.Intent;

import com.galnovik.selfiesta.app.tutorial.TutorialEditFace;

class TutorialLauncher implements Runnable {
	final FaceEditActivity activity;
	
	TutorialLauncher(FaceEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.startActivity(new Intent(activity, TutorialEditFace.class));
	}
}

/*
 * Runnable that launches the TutorialEditBg activity from the editor activity when run.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Intent;

import com.galnovik.selfiesta.app.tutorial.TutorialEditBg;

class TutorialStarter implements Runnable {
	
	final BackgroundEditActivity activity;
	
	TutorialStarter(BackgroundEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.startActivity(new Intent(activity, TutorialEditBg.class));
	}
}

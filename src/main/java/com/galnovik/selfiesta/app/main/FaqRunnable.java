/*
 * Opens the FAQ screen from the main activity with the given title as the "title" extra; as a
 * Runnable, the caller chooses when it runs.
 */
package com.galnovik.selfiesta.app.main;

import android.content.Intent;

import com.galnovik.selfiesta.app.setting.FaqActivity;

class FaqRunnable implements Runnable {

	final MainActivity activity;
	
	final String title;
	
	FaqRunnable(MainActivity activity, String title) {
		this.activity = activity;
		this.title = title;
	}
	
	@Override
	public void run() {
		
		Intent i = new Intent(activity, FaqActivity.class);
		i.putExtra("title", title);
		activity.startActivity(i);
	}
}

/*
 * Opens the explore screen from the main activity with the given title as the "title" extra; as a
 * Runnable, the caller chooses when it runs.
 */
package com.galnovik.selfiesta.app.main;

import android.content.Intent;

import com.galnovik.selfiesta.app.setting.ExploreActivity;

class ExploreRunnable implements Runnable {

	final MainActivity activity;
	
	final String title;
	
	ExploreRunnable(MainActivity activity, String title) {
		this.activity = activity;
		this.title = title;
	}
	
	@Override
	public void run() {
		
		Intent i = new Intent(activity, ExploreActivity.class);
		i.putExtra("title", title);
		activity.startActivity(i);
	}
}

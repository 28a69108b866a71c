/*
 * Runnable that starts the settings activity from the main activity with a plain intent carrying
 * no extras.
 */
package com.galnovik.selfiesta.app.main;

import android.content.Intent;

import com.galnovik.selfiesta.app.setting.SettingActivity;

class SettingRunnable implements Runnable {

	final MainActivity activity;
	
	SettingRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}
}

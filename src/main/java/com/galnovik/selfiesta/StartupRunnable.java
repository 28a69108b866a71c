/*
 * Starts setup without navigation, then asks the activity to check the resource archives.
 */
package com.galnovik.selfiesta;

class StartupRunnable implements Runnable {
	final SplashActivity activity;

	StartupRunnable(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {// 기본 준비 Task 실행
		new SetupTask(activity, true).execute();

		activity.checkResourcesZip();
	}
}

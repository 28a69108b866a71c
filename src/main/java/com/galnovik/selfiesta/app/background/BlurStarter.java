/*
 * Runnable that starts a BlurTask with fromTotal false, recapturing and blurring the menu strips.
 */
package com.galnovik.selfiesta.app.background;

class BlurStarter implements Runnable {
	
	final BackgroundEditView editView;
	
	BlurStarter(BackgroundEditView editView) {
		this.editView = editView;
	}
	
	@Override
	public void run() {
		new BlurTask(editView, false).execute();
	}
}

/*
 * Dialog button handler that closes the splash activity, whatever button index was pressed.
 */
package com.galnovik.selfiesta;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	ExitClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}

}

/*
 * Dialog button handler that asks the splash activity to check the resource archives again,
 * whatever button index was pressed.
 */
package com.galnovik.selfiesta;

import android.content.DialogInterface;

class ContinueClickListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	ContinueClickListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.checkResourcesZip();
	}

}

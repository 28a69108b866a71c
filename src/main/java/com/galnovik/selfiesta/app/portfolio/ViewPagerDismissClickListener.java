/*
 * Cancel-button handler of the delete dialog; it only dismisses the dialog and leaves the current
 * item in place.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.content.DialogInterface;

class ViewPagerDismissClickListener implements DialogInterface.OnClickListener {
	final ViewPagerActivity activity;

	ViewPagerDismissClickListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * OK-button handler of the delete dialog: it deletes the current item and, when none remain,
 * returns the album to the caller at once.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.content.DialogInterface;

class ViewPagerDeleteClickListener implements DialogInterface.OnClickListener {
	final ViewPagerActivity activity;

	ViewPagerDeleteClickListener(ViewPagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.adapter.deleteCurrentItem();
		if (activity.adapter.getCount() == 0) {
			activity.onIntentResult();
		}
	}
}

/*
 * Negative-button handler of the grid's delete dialog; it only dismisses the dialog and leaves the
 * grid untouched.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.content.DialogInterface;

class GridDismissClickListener implements DialogInterface.OnClickListener {
	final PortfolioGridView gridView;

	GridDismissClickListener(PortfolioGridView gridView) {
		this.gridView = gridView;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

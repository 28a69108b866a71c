/*
 * Positive-button handler of the grid's delete dialog: it removes from the grid adapter, notifies
 * the grid's listener, then refreshes the grid view, in that order.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.content.DialogInterface;

class GridDeleteClickListener implements DialogInterface.OnClickListener {
	final PortfolioGridView gridView;

	GridDeleteClickListener(PortfolioGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		gridView.adapter.remove();
		gridView.listener.onClickDelete();
		gridView.setViewAfterDelete();
	}
}

/*
 * A dialog button listener that only dismisses the dialog it was clicked in, whatever button index
 * arrives.
 */
package com.galnovik.selfiesta.app.background;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final BackgroundGridView owner;

	DismissDialogListener(BackgroundGridView backgroundGridView) {
		this.owner = backgroundGridView;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}

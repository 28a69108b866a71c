/*
 * Dialog button listener that cancels its dialog and does nothing else, leaving the editor
 * unchanged.
 */
package com.galnovik.selfiesta.app.background;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final BackgroundEditView editView;
	
	CancelClickListener(BackgroundEditView editView) {
		this.editView = editView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

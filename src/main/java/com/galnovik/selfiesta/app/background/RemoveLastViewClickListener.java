/*
 * Confirming removes the most recently added child of the crop preview, then recaptures and blurs
 * the menu strips so they show the change.
 */
package com.galnovik.selfiesta.app.background;

import android.content.DialogInterface;

class RemoveLastViewClickListener implements DialogInterface.OnClickListener {
	
	final BackgroundEditView editView;
	
	RemoveLastViewClickListener(BackgroundEditView editView) {
		this.editView = editView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int childCount = editView.cropPreview.getChildCount();
		editView.cropPreview.removeViewAt(childCount - 1);
		
		new BlurTask(editView, false).execute();
	}
}

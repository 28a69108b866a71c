/*
 * Dialog button listener that reads the image path from the activity's "args" extra, reloads it
 * into the activity's view and then dismisses the dialog.
 */
package com.galnovik.selfiesta.app.control;

import android.content.DialogInterface;
import android.os.Bundle;

class ReloadImageClickListener implements DialogInterface.OnClickListener {
	
	final ManualControlActivity activity;
	
	ReloadImageClickListener(ManualControlActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle bundle = activity.getIntent().getBundleExtra("args");
		final String path = bundle.getString("path");
		activity.view.setImage(path);
		dialog.dismiss();		
	}
}

/*
 * Dismisses the guide dialog after storing that the face edit guide has been seen.
 */
package com.galnovik.selfiesta.app.edit;

import android.content.DialogInterface;

import com.galnovik.selfiesta.util.PreferenceStore;

class GuideOkListener implements DialogInterface.OnClickListener {
	final FaceEditView editView;
	
	GuideOkListener(FaceEditView view) {
		this.editView = view;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The button index is ignored, so any button records the flag.
		PreferenceStore.getInstance().putBoolean("face_edit_view_guide", true);
		dialog.dismiss();
	}
}

/*
 * Handles the retry button of the detection dialog: after cancelling the dialog, demo sessions
 * finish the activity, failed detections return to select mode, and otherwise the photo is
 * restored.
 */
package com.galnovik.selfiesta.app.common;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	final FaceDetectionActivity activity;

	RetryClickListener(FaceDetectionActivity faceDetectionActivity) {
		super();
		activity = faceDetectionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

		if (!activity.isDemo) {
			if (activity.isFailToDetection) {
				activity.setSelectMode();
			} else {
				activity.restorePhoto();
			}
		} else {
			activity.finish();
		}
	}
}

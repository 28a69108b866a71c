package com.galnovik.selfiesta.app.common;

import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.ImageFiles;

/**
 * Reads path when it runs, so it copies whatever path holds at that moment and logs the outcome.
 */
class SaveRecentPhotoRunnable implements Runnable {
	final FaceDetectionActivity activity;

	SaveRecentPhotoRunnable(FaceDetectionActivity faceDetectionActivity) {
		super();
		activity = faceDetectionActivity;
	}

	@Override
	public void run() {
		AppLog.debug("Save Recent Photo : "
				+ ImageFiles.copyToRecentPhoto(activity.path));
		// A face placed by hand is dropped once it is the recent photo.
		if (activity.type == FaceDetectionActivity.ImageType.MANUAL) {
			ImageFiles.deleteInternalFile("userFace", activity.fileName);
		}
	}
}

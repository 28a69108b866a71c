package com.galnovik.selfiesta.app.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galnovik.selfiesta.app.control.ManualControlActivity;

class ManualControlClickListener implements DialogInterface.OnClickListener {
	final FaceDetectionActivity activity;

	ManualControlClickListener(FaceDetectionActivity faceDetectionActivity) {
		super();
		activity = faceDetectionActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle args = new Bundle();
		args.putString("path", activity.path);
		Intent intent = new Intent(activity, ManualControlActivity.class);
		intent.putExtra("args", args);
		// Sends the current path in an "args" bundle. The result comes back with request code REQ_MANUAL.
		activity.startActivityForResult(intent, FaceDetectionActivity.REQ_MANUAL);
	}
}

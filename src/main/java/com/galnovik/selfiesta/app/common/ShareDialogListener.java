/*
 * Handles the menu shown after sharing. Options 0 to 2 log an analytics event, return to
 * MainActivity with CLEAR_TOP and SINGLE_TOP, which reuse an existing MainActivity instance on top
 * of the stack, and then finish the share screen; option 1 adds isCamera and option 2 adds
 * isGallery in an "args" bundle.
 */
package com.galnovik.selfiesta.app.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.util.AnalyticsTracker;

class ShareDialogListener implements DialogInterface.OnClickListener {
	final ShareActivity activity;

	ShareDialogListener(ShareActivity shareActivity) {
		super();
		activity = shareActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, int which) {

		switch (which) {
		case 0:
			AnalyticsTracker.trackEvent(activity, R.string.category_share,
					R.string.event_go_home);
			Intent intent = new Intent(activity, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 1:
			AnalyticsTracker.trackEvent(activity, R.string.category_share,
					R.string.event_take_picture);

			Bundle args = new Bundle();
			args.putBoolean("isCamera", true);
			Intent camera = new Intent(activity, MainActivity.class);
			camera.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			camera.putExtra("args", args);
			activity.startActivity(camera);
			activity.finish();
			break;
		case 2:
			AnalyticsTracker.trackEvent(activity, R.string.category_share,
					R.string.event_choose_from_camera_roll);

			Bundle arg = new Bundle();
			arg.putBoolean("isGallery", true);
			Intent photos = new Intent(activity, MainActivity.class);
			photos.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			photos.putExtra("args", arg);
			activity.startActivity(photos);
			activity.finish();
			break;
		// Option 3 only dismisses the dialog and stays on the share screen, and any other index
		// does nothing.
		case 3:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}
}

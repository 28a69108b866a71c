/*
 * Hosts a ManualControlView that shows the image whose path arrives in the "args" extra, and turns
 * the user's confirmed image into a saved JPEG that is handed on to MainActivity. onCreate builds
 * the view, registers the activity as its listener, shows a guide dialog and loads the image.
 * Pressing the dialog's OK loads the image again through ReloadImageClickListener. Confirming
 * writes the bitmap to internal storage and opens MainActivity with the file name and the MANUAL
 * image type, while closing just finishes; both directions use paired slide animations.
 */
package com.galnovik.selfiesta.app.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.common.FaceDetectionActivity.ImageType;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.ImageFiles;

public class ManualControlActivity extends Activity implements ManualControlView.OnControlListener {

	/**
	 * Package-visible so ReloadImageClickListener can call setImage on it.
	 */
	ManualControlView view;

	private void showGuideDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		ab.setTitle(R.string.dialot_title_tip);
		ab.setMessage(R.string.dialog_msg_manual);
		ab.setPositiveButton(android.R.string.ok,
				new ReloadImageClickListener(this));
		ab.show();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	public void onClose() {
		finish();
	}

	@Override
	public void onControl(Bitmap image) {
		String fileName = System.currentTimeMillis() + ".jpg";
		ImageFiles.saveToInternal(image, "userFace", fileName,
				Bitmap.CompressFormat.JPEG);

		Bundle bundle = new Bundle();
		bundle.putInt("imageType", ImageType.MANUAL.ordinal());
		// Only the bare file name is sent, not a directory or URI.
		bundle.putString("path", fileName);

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("args", bundle);
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
		super.onCreate(savedInstanceState);
		AnalyticsTracker.trackScreen(this, R.string.screen_name_manual_detection);

		view = new ManualControlView(this);
		view.setOnControlListener(this);
		setContentView(view);
		showGuideDialog();

		Bundle bundle = getIntent().getBundleExtra("args");
		final String path = bundle.getString("path");
		view.setImage(path);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}

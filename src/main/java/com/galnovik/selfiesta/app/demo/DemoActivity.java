/*
 * Start menu offering three ways into the editor: a bundled demo image, the camera, or a photo
 * picked from the gallery. DemoMenuView reports the choice through DemoMenuListener. Each path
 * builds an "args" bundle with is_demo set to true. The demo and gallery paths also send GALLERY
 * as the image type and a URI string as the path before starting MainActivity, while the camera
 * path goes to CameraActivity instead.
 */
package com.galnovik.selfiesta.app.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.camera.CameraActivity;
import com.galnovik.selfiesta.app.common.FaceDetectionActivity.ImageType;
import com.galnovik.selfiesta.app.main.MainActivity;

import java.io.File;

public class DemoActivity extends BaseActivity implements DemoMenuListener {

	/**
	 * Tags the gallery pick so onActivityResult can tell its result apart.
	 */
	private final int pickRequestCode = 100;

	private DemoMenuView view;

	@Override
	public void onCameraSelected() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_demo", true);

		Intent intent = new Intent(this, CameraActivity.class);
		intent.putExtra("args", bundle);
		startActivity(intent);
	}

	@Override
	public void onAlbumSelected() {
		Intent pickIntent = new Intent(Intent.ACTION_PICK);
		pickIntent.setType("vnd.android.cursor.dir/image");
		startActivityForResult(pickIntent, pickRequestCode);
	}

	@Override
	public void onDemoSelected() {

		File file = new File(getFilesDir(), "main_model.jpg");

		Bundle bundle = new Bundle();
		bundle.putInt("imageType", ImageType.GALLERY.ordinal());
		bundle.putString("path", "file://" + file.getAbsolutePath());
		bundle.putBoolean("is_demo", true);

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("args", bundle);
		startActivity(intent);
	}

	@Override
	protected Object getLayoutResource() {
		// Returns the view object itself as the layout and wires this activity in as its listener.
		view = new DemoMenuView(this);
		view.setOnMenuClickListener(this);
		return view;
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case pickRequestCode:
			if (resultCode == RESULT_OK) {

				Bundle bundle = new Bundle();
				bundle.putInt("imageType", ImageType.GALLERY.ordinal());
				// The picked image's content URI string is forwarded as is; a cancelled pick
				// starts nothing.
				bundle.putString("path", data.getData().toString());
				bundle.putBoolean("is_demo", true);

				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("args", bundle);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		setSelfieLogoOnToolBar();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

}

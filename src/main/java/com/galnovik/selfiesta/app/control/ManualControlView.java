/*
 * Shows one image inside a MagnifyView and reports the user's choice to an OnControlListener.
 * setImage loads the given file path as an RGB_565 bitmap. When that yields nothing,
 * getGalleryImage copies the source into the app's cache directory and the copy is loaded instead.
 * The OK button passes the MagnifyView's rotated image to the listener and the close button calls
 * onClose, so setImage and setOnControlListener must both have run before either button is
 * pressed.
 */
package com.galnovik.selfiesta.app.control;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.view.View;
import android.widget.FrameLayout;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.widget.MagnifyView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ManualControlView extends BaseView implements View.OnClickListener {

	private final Activity activity;

	private OnControlListener listener;

	private FrameLayout flParent;

	private MagnifyView magnifyView;

	protected ManualControlView(Activity activity) {
		super(activity);
		this.activity = activity;
		setContentView(R.layout.activity_manual_control);
		flParent = (FrameLayout) findViewById(R.id.activity_manual_control_fl_magnifier);

		findViewById(R.id.activity_manual_control_bt_close).setOnClickListener(
				this);
		findViewById(R.id.activity_manual_control_bt_ok)
				.setOnClickListener(this);
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; any error is printed and swallowed, and
	 * neither stream is closed here.
	 */
	private void copyStream(InputStream input, OutputStream output) {
		try {
			byte[] buffer = new byte[1024];
			int bytesRead;
			while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the media store's DATA column for the URI. With a file path, the decoded file is
	 * re-encoded as JPEG at quality 100 into a new temp_<millis>.jpg in the cache directory;
	 * otherwise the raw stream is copied there. Returns the cache file's URI string, or the
	 * incoming URI's string if an exception reaches the outer catch.
	 */
	private String getGalleryImage(Uri uri) {

		Cursor cursor = null;
		InputStream in = null;
		OutputStream out = null;
		String filePath = null;
		try {
			ContentResolver resolver = getContext().getContentResolver();
			resolver.notifyChange(uri, null);

			String[] projection = { MediaStore.Images.Media.DATA };
			cursor = new CursorLoader(getContext(), uri, projection, null,
					null, null).loadInBackground();

			if (cursor != null) {
				cursor.moveToFirst();
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				filePath = cursor.getString(column_index);
			}

			if (cursor != null && filePath != null) {
				String fileName = "temp_" + System.currentTimeMillis() + ".jpg";

				File cFile = new File(getContext().getCacheDir(), fileName);

				in = resolver.openInputStream(uri);
				out = new FileOutputStream(cFile);

				Bitmap bitmap = BitmapUtils.decodeFile(filePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

				copyStream(in, out);
				uri = Uri.fromFile(cFile);
			} else {
				try {
					String fileName = "temp_" + System.currentTimeMillis() + ".jpg";

					File cFile = new File(getContext().getCacheDir(), fileName);

					in = resolver.openInputStream(uri);
					out = new FileOutputStream(cFile);

					BitmapFactory.decodeStream(new FileInputStream(cFile));
					copyStream(in, out);

					uri = Uri.fromFile(cFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return uri.toString();
		}

		try {
			if (in != null)
				in.close();
			if (out != null)
				out.close();
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return uri.toString();

	}

	@Override
	public void onClick(View v) {
		// Neither branch checks the listener for null, so it must be set; OK also needs the
		// magnifyView made by an earlier setImage call.
		switch (v.getId()) {
		case R.id.activity_manual_control_bt_close:
			listener.onClose();
			break;
		case R.id.activity_manual_control_bt_ok:
			listener.onControl(magnifyView.getRotateImage());
			break;
		}
	}

	public void setImage(String imagePath) {

		String fullPath = "file://" + imagePath;

		Bitmap image = ImageLoaderHelper.loadBitmapWithConfig(fullPath,
				Bitmap.Config.RGB_565);

		// Fallback: copy the source into the cache, then load that copy without the loader's
		// cache.
		if (image == null) {
			fullPath = getGalleryImage(Uri.parse(fullPath));

			image = ImageLoaderHelper.loadBitmapUncached(fullPath,
					Bitmap.Config.RGB_565);
		}

		// Every call replaces the MagnifyView with a new one, which is read on OK.
		flParent.removeView(magnifyView);
		magnifyView = new MagnifyView(activity, image);
		flParent.addView(magnifyView);

	}

	public void setOnControlListener(OnControlListener listener) {
		this.listener = listener;
	}

	public interface OnControlListener {
		void onClose();

		void onControl(Bitmap image);
	}

}

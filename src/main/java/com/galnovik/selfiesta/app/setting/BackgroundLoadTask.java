/*
 * Loads one fixed remote thumbnail in the background, blurs it with radius 10, crops it from the
 * top-left corner to the screen's aspect ratio, applies a float filter of -0.1 and sets the result
 * as the SettingView background on the UI thread. On OutOfMemoryError the bitmap cache is cleared,
 * a collection is requested and null is returned.
 */
package com.galnovik.selfiesta.app.setting;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageFilterHelper;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

class BackgroundLoadTask extends AppAsyncTask<Void, Void, Bitmap> {
	final SettingView view;

	BackgroundLoadTask(SettingView view) {
		this.view = view;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bg = null;

		try {
			Bitmap blurred = BitmapBlur.blurBitmap(ImageLoaderHelper.loadBitmap(RemoteUrls.getBackgroundUrl(
					"landmark/thumb/t_24.jpg")), 10);

			int width = DisplayUtils.getScreenWidth();
			int height = DisplayUtils.getScreenHeight();
			float ratio = (float) width / (float) height;

			// Crop the blurred image to the screen's aspect ratio, keeping its full height
			height = blurred.getHeight();
			// The crop width follows from the screen ratio and the image height, e.g. a 1080x1920
			// screen gives ratio 0.5625, so a 100 px high image is cut to 56 px wide.
			width = (int) (ratio * (float) height);
			// Clamps to the image width when it is narrower than the computed crop, e.g. from a
			// landscape screen ratio, so createBitmap stays in bounds.
			width = (blurred.getWidth() < width)
				? blurred.getWidth() : width;
			height = (blurred.getHeight() < height)
				? blurred.getHeight() : height;

			bg = Bitmap.createBitmap(blurred, 0, 0, width, height);

			bg = ImageFilterHelper.setSourceImage(bg).applyFloatFilter(-0.1f);
		} catch (OutOfMemoryError e) {
			BitmapCache.getInstance().clear();
			System.gc();
			e.printStackTrace();
		}

		return bg;
	}

	@Override
	protected void onPostExecute(Bitmap bg) {
		super.onPostExecute(bg);
		view.setBackground(
			new BitmapDrawable(view.getResources(), bg));
	}
}

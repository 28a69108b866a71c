/*
 * Shows the activity's progress bar, resolves an image URL off the UI thread through getImageData
 * with the first argument, then displays it into the PhotoView while the helper drives the same
 * progress bar.
 */
package com.galnovik.selfiesta.app.setting;

import android.os.AsyncTask;
import android.view.View;

import com.galnovik.selfiesta.util.ImageLoaderHelper;
import uk.co.senab.photoview.PhotoView;

class ImageLoadTask extends AsyncTask<String, Void, String> {
	final ExploreViewPagerActivity activity;
	PhotoView view;

	public ImageLoadTask(ExploreViewPagerActivity activity, PhotoView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override protected void onPreExecute() {
		super.onPreExecute();

		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(String... params) {
		String imgUrl = null;
		try {
			// Only the first argument is used; execute must be given at least one.
			imgUrl = activity.getImageData(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imgUrl;
	}

	@Override
	protected void onPostExecute(String imgUrl) {
		super.onPostExecute(imgUrl);
		// imgUrl is null when the lookup threw, and is passed on as is.
		ImageLoaderHelper.displayWithProgress(imgUrl, view, activity.progressBar);
	}
}

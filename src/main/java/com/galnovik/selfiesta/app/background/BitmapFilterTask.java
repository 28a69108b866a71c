/*
 * Filters a source bitmap off the UI thread with either the primary or the alternate filter set,
 * stores the result in the shared bitmap cache, and shows it in a target image view. The view is
 * cleared first, so it stays blank while the filter runs.
 */
package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.ImageFilterHelper;

class BitmapFilterTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Chooses applyFilter when true and applyAltFilter when false.
	 */
	boolean isPrimaryFilter;
	private int filterIndex;
	private final ImageView imageView;
	private Bitmap sourceBitmap;

	final MenuFilterView menuView;

	public BitmapFilterTask(MenuFilterView menuFilterView, boolean isPrimaryFilter, int filterIndex, ImageView imageView, Bitmap sourceBmp) {
		super();
		this.menuView = menuFilterView;
		this.isPrimaryFilter = isPrimaryFilter;
		this.filterIndex = filterIndex;
		this.imageView = imageView;
		this.sourceBitmap = sourceBmp;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap bmpFiltered;
		// The cache key is the first argument to execute, so the caller must pass at least one
		// string.
		String key = params[0];
		if (isPrimaryFilter) {
			bmpFiltered = ImageFilterHelper.setSourceImage(sourceBitmap).applyFilter(filterIndex);
		} else {
			bmpFiltered = ImageFilterHelper.setSourceImage(sourceBitmap).applyAltFilter(filterIndex);
		}
		// Index 0 stands for the unfiltered original
		if (filterIndex == 0) {
			bmpFiltered = sourceBitmap;
		}

		// The cache is written on the background thread, before onPostExecute runs.
		BitmapCache.getInstance().put(key, bmpFiltered);

		return bmpFiltered;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// Runs on the UI thread and wraps the result using the menu view's resources.
		Drawable drawable = new BitmapDrawable(menuView.getResources(), bitmap);
		imageView.setImageDrawable(drawable);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Blanks the target before filtering, so a previous preview is not shown meanwhile.
		imageView.setImageDrawable(null);
	}
}

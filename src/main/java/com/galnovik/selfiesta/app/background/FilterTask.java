/*
 * Applies a filter, chosen by the index passed to execute, to a bitmap on a worker thread and
 * delivers the result either to the avatar view or to the crop background view.
 */
package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galnovik.selfiesta.util.ImageFilterHelper;

class FilterTask extends AsyncTask<Integer, Void, Bitmap> {
	
	final BackgroundEditView editView;
	private Bitmap sourceBitmap;
	private boolean forAvatar;
	
	public FilterTask(BackgroundEditView editView, Bitmap source, boolean forAvatar) {
		this.editView = editView;
		this.sourceBitmap = source;
		this.forAvatar = forAvatar;
	}
	
	@Override
	protected Bitmap doInBackground(Integer... position) {
		if (sourceBitmap != null) {
			// Avatars use applyFilter and backgrounds applyAltFilter, both on the same helper
			// source.
			if (forAvatar)
				return ImageFilterHelper.setSourceImage(sourceBitmap).applyFilter(position[0]);
			else
				return ImageFilterHelper.setSourceImage(sourceBitmap).applyAltFilter(position[0]);
		} else {
			// A null source yields null, which onPostExecute still hands to the target view.
			return sourceBitmap;
		}
		
	}
	
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (forAvatar) {
			editView.avatarView.setFilterImage(bitmap);
		} else {
			// The crop view is marked as filtered before the new bitmap is set.
			editView.ivCropBg.setFiltered(true);
			editView.ivCropBg.setImageBitmap(bitmap);
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}

/*
 * Saves the share screen's image in the background and tags the file with style and gender
 * metadata. onPreExecute shows the progress bar and logs an analytics event, doInBackground picks
 * the bitmap and file prefix and writes the file and its metadata, and onPostExecute shows a toast
 * on success and hides the bar.
 */
package com.galnovik.selfiesta.app.common;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.data.MetaGallery;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;

class SaveToGalleryTask extends AsyncTask<Void, Integer, File> {

	final ShareActivity activity;

	SaveToGalleryTask(ShareActivity shareActivity) {
		super();
		activity = shareActivity;
	}

	@Override
	protected File doInBackground(Void... params) {
		File file;

		Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
		String prefix = "gallery_";

		Bitmap bmp = activity.view.getImage();

		// Seasonal shares always keep the shown image with prefix "gallery_"; otherwise avatar
		// wins over sticker, and only the sticker case decodes a different bitmap from
		// stickerPath.
		if (!activity.isSeasonal && activity.isAvatar) {
			prefix = "avatar_";
		} else if (!activity.isSeasonal && activity.isSticker) {

			if (!activity.stickerPath.contains("file://")) {
				activity.stickerPath = "file://" + activity.stickerPath;
			}

			bmp = ImageFiles.decodeFile(activity.stickerPath,
					activity.scaleFactorForSticker);
			prefix = "sticker_";

		}

		MetaGallery meta = new MetaGallery();
		meta.setStyleId(activity.styleId);
		meta.setGender(activity.gender);

		file = ImageFiles.saveBitmap(bmp, activity.getString(R.string.app_name),
				1002, prefix, format);

		ImageFiles.writeGalleryMeta(file, meta);

		return file;
	}

	@Override
	protected void onPostExecute(File file) {
		super.onPostExecute(file);

		// The toast appears only when the saved file exists on disk; the progress bar is hidden in
		// either case.
		if (file.exists()) {
			Toast.makeText(activity, R.string.toast_save_succeed,
					Toast.LENGTH_SHORT).show();
		}

		activity.setProgressBarVisibility(View.GONE);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		activity.setProgressBarVisibility(View.VISIBLE);
		AnalyticsTracker.trackEvent(activity, R.string.category_share,
				R.string.event_save_to_gallery);
	}
}

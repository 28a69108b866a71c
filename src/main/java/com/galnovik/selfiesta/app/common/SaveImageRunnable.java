/*
 * Saves the share screen's images to storage: the sticker file is decoded at the sticker scale
 * factor and written as a PNG with prefix "sticker_", and when the share came from the gallery the
 * shown image is saved as well with prefix "gallery_".
 */
package com.galnovik.selfiesta.app.common;

import android.graphics.Bitmap;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.ImageFiles;

class SaveImageRunnable implements Runnable {
	final ShareActivity activity;

	SaveImageRunnable(ShareActivity shareActivity) {
		super();
		activity = shareActivity;
	}

	@Override
	public void run() {
		if (!activity.stickerPath.contains("file://")) {
			activity.stickerPath = "file://" + activity.stickerPath;
		}

		ImageFiles.saveBitmap(
				ImageFiles.decodeFile(activity.stickerPath,
						activity.scaleFactorForSticker),
				activity.getString(R.string.app_name), 1002,
				"sticker_", Bitmap.CompressFormat.PNG);

		if (activity.isGallery) {
			ImageFiles.saveBitmap(activity.view.getImage(),
					activity.getString(R.string.app_name),
					1002, "gallery_",
					Bitmap.CompressFormat.PNG);
		}
	}
}

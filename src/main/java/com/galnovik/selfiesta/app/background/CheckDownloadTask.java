/*
 * Checks on a worker thread whether one background file is already in the image loader's disk
 * cache. If it is, the item's overlay image and download button are hidden; either way the answer
 * is recorded in the gallery's downloadArray.
 */
package com.galnovik.selfiesta.app.background;

import android.os.AsyncTask;
import android.view.View;

import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

class CheckDownloadTask extends AsyncTask<Void, Void, Boolean> {

	private final GalleryItemHolder holder;
	private final int position;
	final BackgroundGalleryView galleryView;
	
	CheckDownloadTask(BackgroundGalleryView galleryView, GalleryItemHolder holder, int position) {
		this.galleryView = galleryView;
		this.holder = holder;
		this.position = position;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		// The cache key is the file's remote URL, built from the background id and the file name
		// at this position.
		String key = RemoteUrls.getBackgroundFileUrl(galleryView.bg.getId(), galleryView.bg.getFiles().get(position));
		return ImageLoaderHelper.isOnDiskCache(key);
	}
	
	@Override
	protected void onPostExecute(Boolean downloaded) {
		super.onPostExecute(downloaded);
		
		holder.imageView.setVisibility(downloaded ? View.GONE : View.VISIBLE);
		holder.downloadButton.setVisibility(downloaded ? View.GONE : View.VISIBLE);
		
		galleryView.downloadArray[position] = downloaded;
	}
}

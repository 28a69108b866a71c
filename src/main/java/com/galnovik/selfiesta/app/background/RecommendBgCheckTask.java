/*
 * Checks off the UI thread whether a background's recommended full-size image is already in the
 * image loader's disk cache. It then hides the cell's badge and download button if it is, or shows
 * them if not, and records the result for that position in the background view's download array.
 */
package com.galnovik.selfiesta.app.background;

import android.view.View;

import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

class RecommendBgCheckTask extends AppAsyncTask<Background, Void, Boolean> {
	final BackgroundGridView.ItemGridAdapter adapter;
	private final int position;
	private BackgroundViewHolder holder;

	RecommendBgCheckTask(BackgroundGridView.ItemGridAdapter itemGridAdapter, BackgroundViewHolder holder, int position) {
		super();
		this.adapter = itemGridAdapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	protected Boolean doInBackground(Background... background) {
		//Check if there is cached recommend bg
		String url = RemoteUrls.getBackgroundUrlFromThumb(background[0].getRecommendBg());
		// Only the first background argument is examined; its recommended thumb name is turned
		// into a full background URL.
		return ImageLoaderHelper.isOnDiskCache(url);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		boolean isDownloaded = false;
		int visibility = View.VISIBLE;

		// A cached image counts as downloaded, so the download controls are hidden.
		if (result) {
			isDownloaded = true;
			visibility = View.GONE;
		}
		holder.badgeView.setVisibility(visibility);
		holder.downloadButton.setVisibility(visibility);

		// The position must lie within downloadArray, or this write throws.
		adapter.backgroundView.downloadArray[this.position] = isDownloaded;
	}
}

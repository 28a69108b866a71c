/*
 * Caches the image view and progress bar of one grid cell for reuse by ExploreView.ImageAdapter.
 */
package com.galnovik.selfiesta.app.setting;

import android.widget.ProgressBar;

import com.etsy.android.grid.util.DynamicHeightImageView;

class ImageViewHolder {
	final ExploreView.ImageAdapter adapter;
	DynamicHeightImageView image;
	ProgressBar progressBar;

	ImageViewHolder(ExploreView.ImageAdapter adapter) {
		this.adapter = adapter;
	}
}

/*
 * Handles image-loader callbacks for one background grid cell by driving its progress spinner and,
 * on success, showing a blurred version of the thumbnail. The blurred bitmap is both set on the
 * cell and stored in the shared bitmap cache, and the cell's title is filled in.
 */
package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.util.BitmapCache;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BackgroundImageLoadListener implements ImageLoadingListener {
	final BackgroundViewHolder holder;
	final String path;
	final Background background;

	final BackgroundGridView.ItemGridAdapter adapter;

	BackgroundImageLoadListener(BackgroundGridView.ItemGridAdapter itemGridAdapter, BackgroundViewHolder backgroundViewHolder, String path, Background background) {
		this.adapter = itemGridAdapter;
		this.holder = backgroundViewHolder;
		this.path = path;
		this.background = background;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		holder.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// The loaded bitmap is blurred with a radius argument of 10 before it is displayed.
		Bitmap newBitmap = BitmapBlur.blurBitmap(bitmap, 10);
		Drawable drawable = new BitmapDrawable(this.adapter.backgroundView.getResources(), newBitmap);

		// The view handed back by the loader must be an ImageView, or this cast throws.
		final ImageView imageView = (ImageView) view;
		imageView.setImageDrawable(drawable);
		// The cache key is the path given to the constructor, not the loader's imageUri.
		BitmapCache.getInstance().put(path, newBitmap);

		// The title is set only on success; failure and cancel below just hide the spinner.
		holder.titleView.setText(background.getTitle());
		holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		holder.progressBar.setVisibility(View.GONE);
	}

}

/*
 * Handles the load of one image for one grid cell, fixed by the holder and position given at
 * construction. A start hides the cell's badge and shows its download button. A completed load
 * hides the button, marks the position in gridView.downloadArray and passes the item to the grid's
 * listener. Each way a load ends clears gridView.isDownloading.
 */
package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.view.View;

import com.galnovik.selfiesta.data.Background;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class BackgroundLoadListener implements ImageLoadingListener {
    final BackgroundGridView gridView;
    final BackgroundViewHolder holder;
    final int position;

    BackgroundLoadListener(BackgroundGridView gridView, BackgroundViewHolder holder, int position){
        this.gridView = gridView;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        gridView.isDownloading = true;
        holder.badgeView.setVisibility(View.GONE);
        holder.downloadButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        gridView.isDownloading = false;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.downloadButton.setVisibility(View.GONE);
        // downloadArray is indexed by adapter position, so position must be within the array's
        // bounds.
        gridView.downloadArray[position] = true;
        if (gridView.listener != null) {
            // Completion is passed on through onClickItem with the adapter's item at the stored
            // position, and nothing is reported when no listener is set.
            Background background = (Background) gridView.adapter.getItem(position);
            gridView.listener.onClickItem(position, background);
        }
        gridView.isDownloading = false;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        gridView.isDownloading = false;
    }
}

package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.view.View;

import com.galnovik.selfiesta.data.Background;

/**
 * Tracks one grid cell's background download. On completion it marks the item as downloaded and
 * passes it to the grid's listener.
 */
class BackgroundLoadListener implements com.e.a.b.f.a_2 {
    final BackgroundGridView gridView;
    final BackgroundViewHolder holder;
    final int position;

    BackgroundLoadListener(BackgroundGridView gridView, BackgroundViewHolder holder, int position){
        this.gridView = gridView;
        this.holder = holder;
        this.position = position;
    }

    /**
     * Sets gridView.isDownloading and switches this cell's badge and download button for the whole
     * transfer.
     */
    @Override
    public void a(String arg0, View arg1) {
        gridView.isDownloading = true;
        holder.badgeView.setVisibility(8);
        holder.downloadButton.setVisibility(0);
    }

    @Override
    public void a(String arg0, View arg1, com.e.a.b.a.b_2 arg2) {

    }

    @Override
    public void a(String arg0, View arg1, Bitmap arg2) {
        holder.downloadButton.setVisibility(8);
        // Set before the listener is notified, so the listener sees this position as downloaded.
        gridView.downloadArray[position] = true;
        if (gridView.listener != null) {
            Background background = (Background) gridView.adapter.getItem(position);
            gridView.listener.onClickItem(position, background);
        }
        // Only this completion callback clears the flag.
        gridView.isDownloading = false;
    }

    @Override
    public void b(String arg0, View arg1) {

    }
}

/*
 * Forwards each progress report of an image load to the cell's download button, which takes the
 * amount loaded so far as its progress and the total as its maximum.
 */
package com.galnovik.selfiesta.app.background;

import android.view.View;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class ImageProgressListener implements ImageLoadingProgressListener {
    final BackgroundGridView gridView;
    final BackgroundViewHolder holder;

    ImageProgressListener(BackgroundGridView gridView, BackgroundViewHolder holder) {
        this.gridView = gridView;
        this.holder = holder;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        holder.downloadButton.setProgressAndMax(current, total);
    }
}

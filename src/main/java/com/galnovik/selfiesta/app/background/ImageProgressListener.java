package com.galnovik.selfiesta.app.background;

import android.view.View;

/**
 * Relays transfer progress to the cell's download button.
 */
class ImageProgressListener implements com.e.a.b.f.b_2 {
    final BackgroundGridView gridView;
    final BackgroundViewHolder holder;

    ImageProgressListener(BackgroundGridView gridView, BackgroundViewHolder holder) {
        this.gridView = gridView;
        this.holder = holder;
    }

    @Override
    public void a(String arg0, View arg1, int current, int total) {
        // Both values are passed on unchanged; the button works out the ratio.
        holder.downloadButton.setProgress(current, total);
    }
}

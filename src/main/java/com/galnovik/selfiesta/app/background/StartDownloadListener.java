/*
 * Dialog button handler that starts the download of url into the given cell through
 * gridView.startDownload. Unlike GridDownload3gConfirmListener, it writes no preference first, and
 * its url, holder and position are fixed when it is built.
 */
package com.galnovik.selfiesta.app.background;

import android.content.DialogInterface;

class StartDownloadListener implements DialogInterface.OnClickListener {
    final BackgroundGridView gridView;
    final String url;
    final BackgroundViewHolder holder;
    final int position;

    StartDownloadListener(BackgroundGridView gridView, String url, BackgroundViewHolder holder, int position){
        this.gridView = gridView;
        this.url = url;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        gridView.startDownload(url, holder, position);
    }
}

/*
 * Dialog button handler that first stores pref_download_3g as true in the private "preference"
 * file and then starts the download of url into the given cell through gridView.startDownload.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Context;
import android.content.DialogInterface;

class GridDownload3gConfirmListener implements DialogInterface.OnClickListener {
    final BackgroundGridView gridView;
    final String url;
    final BackgroundViewHolder holder;
    final int position;

    GridDownload3gConfirmListener(BackgroundGridView gridView, String url, BackgroundViewHolder holder, int position){
        this.gridView = gridView;
        this.url = url;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so the flag is stored before the download begins.
        gridView.activity.getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putBoolean("pref_download_3g", true).commit();
        gridView.startDownload(url, holder, position);
    }
}

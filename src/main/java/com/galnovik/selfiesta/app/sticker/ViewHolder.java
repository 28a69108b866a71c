/*
 * Groups one sticker row's three text views, image, circular face view and progress bar with its
 * adapter; only the adapter is set by the constructor, and the rest start null.
 */
package com.galnovik.selfiesta.app.sticker;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovik.selfiesta.widget.CircleImageView;

class ViewHolder {

    final StickerListView.StickerAdapter adapter;

    TextView textPrimary;

    TextView textSecondary;

    TextView textCount;

    ImageView imageView;

    CircleImageView faceView;

    ProgressBar progressBar;

    ViewHolder(StickerListView.StickerAdapter adapter) {
        this.adapter = adapter;
    }
}

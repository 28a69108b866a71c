/*
 * Holds the image, rounded image and progress bar views of one grid cell, together with the grid
 * adapter passed in at construction.
 */
package com.galnovik.selfiesta.app.sticker;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galnovik.selfiesta.widget.RoundedImageView;

class ItemGridViewHolder {

    final StickerGridView.ItemGridAdapter adapter;

    ImageView imageView;
    RoundedImageView roundedImage;
    ProgressBar progressBar;

    ItemGridViewHolder(StickerGridView.ItemGridAdapter adapter) {
        this.adapter = adapter;
    }
}

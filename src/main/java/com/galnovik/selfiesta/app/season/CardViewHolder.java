/*
 * Holds the image and progress views of one card row, so getView can reuse them from the row's
 * tag.
 */
package com.galnovik.selfiesta.app.season;

import android.widget.ProgressBar;

import com.galnovik.selfiesta.widget.LoadCheckImageView;

class CardViewHolder {
    LoadCheckImageView image;
    ProgressBar progress;

    final CardListAdapter adapter;

    CardViewHolder(CardListAdapter adapter) {
        this.adapter = adapter;
    }
}

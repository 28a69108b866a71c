/*
 * Holds the views of one background grid cell, so the adapter and its load and check tasks can
 * update the title, image, badge, download button and spinner.
 */
package com.galnovik.selfiesta.app.background;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.f2prateek.progressbutton.ProgressButton;
import com.galnovik.selfiesta.widget.CircleImageView;

class BackgroundViewHolder {
	TextView titleView;
	CircleImageView imageView;
	ImageView badgeView;
	ProgressButton downloadButton;
	ProgressBar progressBar;

	final BackgroundGridView owner;

	BackgroundViewHolder(BackgroundGridView backgroundGridView) {
		super();
		this.owner = backgroundGridView;
	}
}

/*
 * Holds the views of one gallery grid cell so listeners and tasks for that cell can update its
 * thumbnail, overlay image, download button and progress bar.
 */
package com.galnovik.selfiesta.app.background;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.f2prateek.progressbutton.ProgressButton;
import com.galnovik.selfiesta.widget.CircleImageView;

class GalleryItemHolder {
	
	final BackgroundGalleryView galleryView;
	
	GalleryItemHolder(BackgroundGalleryView galleryView) {
		this.galleryView = galleryView;
	}
	
	CircleImageView thumbnail;
	ImageView imageView;
	ProgressButton downloadButton;
	ProgressBar progressBar;

}

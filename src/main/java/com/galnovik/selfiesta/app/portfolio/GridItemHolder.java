/*
 * Holds the plain and circular image views of one portfolio grid cell, together with the grid view
 * that owns it.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.widget.ImageView;

import com.galnovik.selfiesta.widget.CircleImageView;

class GridItemHolder {
	final PortfolioGridView gridView;
	ImageView imageView;
	CircleImageView circleImageView;

	GridItemHolder(PortfolioGridView gridView) {
		this.gridView = gridView;
	}
}

/*
 * Holds the title view of one grid cell together with the grid view that owns it.
 */
package com.galnovik.selfiesta.app.background;

import android.widget.TextView;

class GridItemHolder {
	TextView titleView;

	final BackgroundGridView owner;

	GridItemHolder(BackgroundGridView backgroundGridView) {
		this.owner = backgroundGridView;
	}
}

package com.galnovik.selfiesta.app.background;

import com.galnovik.selfiesta.data.Album;

/**
 * Receives grid taps as the album plus the position of the tapped cell.
 */
public interface PortfolioView$OnPortfolioItemClickListener {
	public void onClickItem(Album album, int position);
}

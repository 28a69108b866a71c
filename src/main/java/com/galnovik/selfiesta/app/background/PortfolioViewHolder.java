/*
 * Holds one portfolio row's circular avatar view, tied to its owning portfolio view.
 */
package com.galnovik.selfiesta.app.background;

import com.galnovik.selfiesta.widget.CircleImageView;

class PortfolioViewHolder {
	
	final PortfolioView portfolioView;
	CircleImageView avatarImage;
	
	PortfolioViewHolder(PortfolioView portfolioView) {
		this.portfolioView = portfolioView;
	}
}

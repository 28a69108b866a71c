/*
 * Runnable that opens the portfolio through the main activity's intentPortfolio method.
 */
package com.galnovik.selfiesta.app.main;

class PortfolioRunnable implements Runnable {

	final MainActivity activity;
	
	PortfolioRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.intentPortfolio();
	}
}

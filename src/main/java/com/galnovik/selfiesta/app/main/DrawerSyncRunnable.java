/*
 * Syncs the drawer toggle's indicator with the drawer's state; it is posted to the drawer layout
 * during setup.
 */
package com.galnovik.selfiesta.app.main;

class DrawerSyncRunnable implements Runnable {

	final NavigationFragment fragment;
	
	DrawerSyncRunnable(NavigationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.mDrawerToggle.syncState();
	}
}

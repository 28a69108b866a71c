/*
 * Drawer toggle that, after the base handling of an open or close, asks the host activity to
 * rebuild its options menu. Both callbacks return early when the fragment is not added, since
 * there may then be no activity to call.
 */
package com.galnovik.selfiesta.app.main;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class NavigationDrawerToggle extends ActionBarDrawerToggle {

	final NavigationFragment fragment;

	NavigationDrawerToggle(NavigationFragment fragment, Activity activity, DrawerLayout dl, 
			Toolbar toolbar, int drawerOpen, int drawerClose) {
		super(activity, dl, toolbar, drawerOpen, drawerClose);

		this.fragment = fragment;
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		
		super.onDrawerClosed(drawerView);
		
		if (!fragment.isAdded()) {
			return;
		}
		fragment.getActivity().supportInvalidateOptionsMenu();
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		
		super.onDrawerOpened(drawerView);
		
		if (!fragment.isAdded()) {
			return;
		}
		fragment.getActivity().supportInvalidateOptionsMenu();
	}
}

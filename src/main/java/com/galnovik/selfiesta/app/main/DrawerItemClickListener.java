/*
 * Forwards a tap on a drawer menu row to the navigation fragment, passing the row position so it
 * can close the drawer and report the title.
 */
package com.galnovik.selfiesta.app.main;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

	final NavigationFragment fragment;
	
	DrawerItemClickListener(NavigationFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		fragment.selectItem(position);
	}
}

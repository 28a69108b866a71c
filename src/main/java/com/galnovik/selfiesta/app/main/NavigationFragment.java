/*
 * Navigation drawer fragment: shows the menu string array in a list, and on a tap closes the
 * drawer and reports the row position and title to the host activity. The host must implement the
 * callbacks interface, which is checked on attach. setUp must run before configuration changes
 * reach the toggle, since it creates the toggle that listens to the drawer and drives the toolbar
 * icon.
 */
package com.galnovik.selfiesta.app.main;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.AppUtils;

public class NavigationFragment extends Fragment {

	private static final String PREF_USER_LEARNED_DRAWER = "navigation_drawer_learned";
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
	
	/**
	 * Host activity, set in onAttach and cleared in onDetach, so taps while detached report
	 * nothing.
	 */
	private NavigationDrawerCallbacks mCallbacks;
	/**
	 * Package-visible so the sync runnable can reach it; null until setUp runs.
	 */
	ActionBarDrawerToggle mDrawerToggle;
	
	private DrawerLayout mDrawerLayout;
	private ListView listView;
	private View mFragmentContainerView;
	
	private ItemAdapter adapter;

	public NavigationFragment() {}

	private ActionBar getActionBar() {
		return ((ActionBarActivity) getActivity()).getSupportActionBar();
	}

	/**
	 * Looks up the title in the item adapter, built from the same menu array as the list, so the
	 * position maps to the same row.
	 */
	final void selectItem(int position) {
		// The drawer closes even when no host is attached.
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}
		if (mCallbacks != null) {
			String title = adapter.getItem(position);
			mCallbacks.onNavigationDrawerItemSelected(position, title);
		}
	}

	public boolean isDrawerOpen() {
		return (mDrawerLayout != null && mDrawerLayout
				.isDrawerOpen(mFragmentContainerView));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Lets the fragment take part in the options menu, which the toggle invalidates on open
		// and close.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host without the interface fails here with a clear message instead of at the first
			// tap.
			mCallbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// setUp must have run first, as the toggle is null until then.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.fragment_navigation, null);
		
		listView = (ListView) view.findViewById(R.id.fragment_navigation_lv_menu);
		listView.setOnItemClickListener(new DrawerItemClickListener(NavigationFragment.this));
		
		((TextView) view.findViewById(R.id.fragment_navigation_tv_version)).setText(AppUtils.getVersionName());
		
		// Rows come from the menu string array; positions passed to selectItem index into it.
		String[] list = getResources().getStringArray(R.array.menu);
		adapter = new ItemAdapter(getActivity(), list);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.row_menu, R.id.row_title, list));
		
		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		mCallbacks = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Needs the fragment attached, as it reads views from the activity; fragmentId names the
	 * container view the drawer closes.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout,
			Toolbar toolbar) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		mDrawerToggle = new NavigationDrawerToggle(NavigationFragment.this, getActivity(), mDrawerLayout, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		// Posted to the layout's queue, so the sync runs after the current setup finishes.
		mDrawerLayout.post(new DrawerSyncRunnable(NavigationFragment.this));

		// The toggle hears drawer opens and closes and updates the icon and options menu.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	public class ItemAdapter extends ArrayAdapter<String> {

		public ItemAdapter(FragmentActivity activity, String[] list) {
			super(activity, R.layout.row_menu, list);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Reuses a given row view and inflates row_menu only when none is passed.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_menu, null);
			}
			
			((TextView) convertView.findViewById(R.id.row_title)).setText(getItem(position));
			
			return convertView;
		}
	}

	/**
	 * Host contract: position is the tapped row, and title is the menu string at that row.
	 */
	public interface NavigationDrawerCallbacks {

		void onNavigationDrawerItemSelected(int position, String title);
	}
}

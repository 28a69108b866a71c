/*
 * Builds a fresh MainFragment for each theme position, with the user face, that position's theme,
 * the avatar for the current gender and the gender's ordinal as arguments. The page count is the
 * activity's theme size, which must not exceed the theme list's size. Returning POSITION_NONE
 * makes every page be rebuilt when the adapter is notified of a change.
 */
package com.galnovik.selfiesta.app.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galnovik.selfiesta.config.Gender;

class StylePagerAdapter extends FragmentStatePagerAdapter {
	
	final MainActivity activity;
	
	public StylePagerAdapter(MainActivity activity) {
		super(activity.getSupportFragmentManager());
		
		this.activity = activity;
	}
	
	public MainFragment createFragment(int position) {
		
		Bundle b = new Bundle();
		b.putParcelable("userFace", activity.userFace);
		b.putSerializable("theme", activity.themeList.get(position));
		b.putSerializable("avatar", (activity.gender == Gender.female) ? activity.femaleAvatar : activity.maleAvatar);
		// Gender is stored as its ordinal, so the reader must map it back using the same enum
		// order.
		b.putInt("gender", activity.gender.ordinal());
		
		MainFragment fragment = new MainFragment();
		fragment.setOnSelectStyleListener(activity.onSelectStyleListener);
		fragment.setArguments(b);
		
		return fragment;
	}
	
	@Override
	public int getCount() {
		return activity.themeSize;
	}
	
	@Override
	public Fragment getItem(int i) {
		return createFragment(i);
	}
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}

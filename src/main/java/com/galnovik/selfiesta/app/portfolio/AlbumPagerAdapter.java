/*
 * Supplies one PortfolioViewPagerFragment per album and reads or replaces the album at the
 * activity's current page position. Because getItemPosition always answers POSITION_NONE, each
 * notifyDataSetChanged rebuilds every page, so an album replaced by setCurrentAlbum is shown at
 * once.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.galnovik.selfiesta.data.Album;

import java.util.List;

class AlbumPagerAdapter extends FragmentStatePagerAdapter {
	final PortfolioViewPagerActivity activity;
	private List albums;

	public AlbumPagerAdapter(PortfolioViewPagerActivity activity, FragmentManager fragmentManager,
			List albums) {
		super(fragmentManager);
		this.activity = activity;
		this.albums = albums;
	}

	@Override
	public Fragment getItem(int position) {
		return PortfolioViewPagerFragment.init((Album) albums.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	/**
	 * activity.position is updated by the activity's onPageSelected; before any page change it is
	 * 0, the Avatars album.
	 */
	public Album getCurrentAlbum() {
		return (Album) this.albums.get(activity.position);
	}

	public void setCurrentAlbum(Album album) {
		this.albums.set(activity.position, album);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return albums.size();
	}
}

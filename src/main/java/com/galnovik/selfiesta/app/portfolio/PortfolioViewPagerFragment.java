/*
 * Page fragment for one album. init stores the album in the arguments bundle, onCreate reads it
 * back, and onCreateView builds a PortfolioViewPagerView showing it. Keeping the album in the
 * arguments lets a recreated fragment get it back.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.selfiesta.app.base.BaseFragment;
import com.galnovik.selfiesta.data.Album;

public class PortfolioViewPagerFragment extends BaseFragment {
	private Album album;
	private PortfolioViewPagerView view;

	public static Fragment init(Album album) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("album", album);
		Fragment fragment = new PortfolioViewPagerFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		album = (Album) getArguments().getSerializable("album");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = new PortfolioViewPagerView(getActivity(), container);
		view.setAlbum(album);
		return view;
	}

}

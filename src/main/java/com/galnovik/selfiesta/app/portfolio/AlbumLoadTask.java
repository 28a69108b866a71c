/*
 * Builds the three portfolio albums off the UI thread and installs them in the hosting activity's
 * pager. onPreExecute turns on the title-bar spinner. doInBackground hands off to loadAbums to
 * list sticker and gallery files, and onPostExecute passes the result to showAlbums, which creates
 * the adapter, wires the pager and indicator, and turns the spinner off. The activity's adapter
 * field stays null until showAlbums runs.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.os.AsyncTask;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.data.Album;
import com.galnovik.selfiesta.util.ImageFiles;

import java.util.ArrayList;
import java.util.List;

class AlbumLoadTask extends AsyncTask<Void, Void, List> {
	final PortfolioViewPagerActivity activity;
	private List metaList;

	public AlbumLoadTask(PortfolioViewPagerActivity activity, List metaList) {
		this.activity = activity;
		this.metaList = metaList;
	}

	/**
	 * Runs on the background thread. The order of adds fixes the page positions: Avatars at 0,
	 * Stickers at 1, Gallery at 2. The Avatars album carries the metadata list and no image paths;
	 * the other two are the reverse.
	 */
	protected List loadAlbums(Void... params) {
		String folderName = activity.getString(R.string.app_name);
		// Stickers are listed under a folder named by the app_name string resource.
		ArrayList stickers = ImageFiles.listStickers(folderName);
		ArrayList gallery = ImageFiles.listGalleryFiles();
		List albums = new ArrayList();
		albums.add(new Album("Avatars", null, metaList));
		albums.add(new Album("Stickers", stickers, null));
		albums.add(new Album("Gallery", gallery, null));
		return albums;
	}

	/**
	 * Runs on the UI thread, because it touches the activity's views.
	 */
	protected void showAlbums(List albums) {
		super.onPostExecute(albums);
		activity.adapter = new AlbumPagerAdapter(activity, activity.getSupportFragmentManager(), albums);
		activity.viewPager.setAdapter(activity.adapter);
		activity.indicator.setViewPager(activity.viewPager);
		activity.setProgressBarIndeterminateVisibility(false);
	}

	@Override
	protected List doInBackground(Void... params) {
		return loadAlbums(params);
	}

	@Override
	protected void onPostExecute(List albums) {
		// execute in UI thread
		showAlbums(albums);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.setProgressBarIndeterminateVisibility(true);
	}
}

/*
 * Builds the avatar for the fragment's current gender off the main thread, then gives the bitmap
 * and its face point to the fragment's view. Before it runs, both stored draw objects on the
 * fragment are cleared, so afterwards only the one for the chosen gender is set. Once the avatar
 * is shown it sends message 0 to the fragment's handler, which finishes loading only when the
 * sticker is shown too.
 */
package com.galnovik.selfiesta.app.main;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.data.DrawAvatar;
import com.galnovik.selfiesta.util.BitmapCache;

class AvatarDrawTask extends AsyncTask<Void, Void, DrawAvatar> {

	final MainFragment fragment;
	
	AvatarDrawTask(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Runs on the background thread; the female theme entry is used only for female, and any other
	 * gender takes the male one.
	 */
	protected DrawAvatar drawAvatar(Void... params) {
		
		DrawAvatar drawAvatar;
		
		if (fragment.gender == Gender.female) {
			drawAvatar = new DrawAvatar(fragment.avatar, fragment.gender.toString(), fragment.theme.getFemaleMe());
			fragment.drawFemaleAvatar = drawAvatar;
		} else {
			drawAvatar = new DrawAvatar(fragment.avatar, fragment.gender.toString(), fragment.theme.getMaleMe());
			fragment.drawMaleAvatar = drawAvatar;
		}
		
		try {
			
			// Size is set by the layout listener; without it nothing is drawn and the undrawn
			// object is still returned.
			if (fragment.size != null) {
				drawAvatar.setParentSize(fragment.size);
				drawAvatar.setUserFace(fragment.userFace);
				drawAvatar.drawAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			ImageLoader.getInstance().clearMemoryCache();
			BitmapCache.getInstance().clear();
		}
		
		return drawAvatar;
	}
	
	protected void showAvatar(DrawAvatar result) {
		super.onPostExecute(result);
		
		// With no bitmap, the spinner stays and no message is sent.
		if (result.getAvatar() != null) {
			
			fragment.view.setScaleValues(result.getFacePointOfBody());
			fragment.view.setAvatar(result.getAvatar());
			fragment.view.setProgressAvatar(false);
			
			fragment.handler.sendEmptyMessage(0);
		}
	}
	
	@Override
	protected DrawAvatar doInBackground(Void... params) {
		return drawAvatar(params);
	}
	
	@Override
	protected void onPostExecute(DrawAvatar result) {
		showAvatar(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		fragment.drawMaleAvatar = null;
		fragment.drawFemaleAvatar = null;
	}
}

/*
 * Loads the current theme's background image for the chosen gender in the background, blurs it,
 * and sets it as the activity background. A negative activity position means no theme is selected,
 * so nothing is loaded and the splash drawable is shown.
 */
package com.galnovik.selfiesta.app.main;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

class BackgroundLoadTask extends AsyncTask<Void, Void, Bitmap> {
	
	final MainActivity activity;
	
	BackgroundLoadTask(MainActivity activity) {
		this.activity = activity;
	}
	
	protected Bitmap loadBackground(Void... params) {
		
		if (activity.position < 0) {
			return null;
			
		} else {
			Theme theme = activity.themeList.get(activity.position);
			
			// Reads the female entry's background only for female; any other gender uses the male
			// entry's background.
			String path = Background.getBackgroundPath(((activity.gender == Gender.female) ? theme.getFemaleMe() : theme.getMaleMe()).getBackground());
			return BitmapBlur.blurBitmap(ImageLoaderHelper.loadBitmap(path), 5);
		}
	}
	
	protected void showBackground(Bitmap result) {
		super.onPostExecute(result);
		
		// A null result falls back to the splash drawable, set as a resource rather than a bitmap.
		if (result == null) {
			activity.view.setBackgroundResource(R.drawable.bg_splash);
		} else {
			activity.setBackground(new BitmapDrawable(activity.getResources(), result));
		}
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadBackground(params);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		showBackground(result);
	}
}

/*
 * Draws the sticker for the fragment's theme off the main thread and shows it on the view. It
 * scans the fragment's sticker list for the id named by the theme's mini entry and picks that
 * sticker's item by the female or male index. It stores the sticker and index on the view and
 * renders the item from the cut face and user face. A shown sticker sends message 0 to the
 * handler, which checks whether the avatar is also shown.
 */
package com.galnovik.selfiesta.app.main;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.data.DrawSticker;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.Theme.ThemeMiniMe;
import com.galnovik.selfiesta.util.AppLog;

import java.util.List;

class StickerDrawTask extends AsyncTask<Void, Void, Bitmap> {

	final MainFragment fragment;
	/**
	 * Set only on the retry task, so a second null result ends without starting more tasks.
	 */
	boolean retried;
	
	StickerDrawTask(MainFragment fragment) {
		this.fragment = fragment;
	}
	
	protected Bitmap drawSticker(Void... param) {
		
		ThemeMiniMe miniMe = fragment.theme.getMiniMe();
		
		String target = miniMe.getId();
		AppLog.debug("스티커 id : " + target);
		
		Bitmap stickerBitmap = null;
		
		for (Sticker sticker : fragment.miniList) {
			
			String stickerId = sticker.getId();

			// A null sticker id never matches; the break means only the first match that draws
			// without throwing is used.
			if (target.equals(stickerId)) {

				List<StickerItem> itemList;

				try {
					itemList = sticker.getItems();
					
					int genderPosition;
					
					genderPosition = (fragment.gender == Gender.female) ? miniMe.getFemale() : miniMe.getMale();
					// An index past the list end throws, e.g. index 3 on a list of 3 items, and is
					// caught below.
					StickerItem item = itemList.get(genderPosition);
					
					fragment.view.setSticker(sticker);
					fragment.view.setGenderPosition(genderPosition);
					
					stickerBitmap = DrawSticker.generateItem(fragment.cutFace, item, fragment.userFace, false);

					break;
				} catch (Exception e) {
					// a matching sticker that fails to draw is skipped and the search goes on
					e.printStackTrace();
				}
			}
		}
		
		return stickerBitmap;
	}

	protected void showSticker(Bitmap result) {
		super.onPostExecute(result);

		if (result != null) {
			fragment.view.setSticker(result);
			fragment.view.setProgressSticker(false);

			fragment.handler.sendEmptyMessage(0);

		} else if (!retried) {
			// One more try, for a sticker image that failed to load; the spinner then stays, as a
			// tap needs a drawn sticker.
			StickerDrawTask retry = new StickerDrawTask(fragment);
			retry.retried = true;
			retry.execute();
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return drawSticker(params);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		showSticker(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Showing the spinner also makes the view ignore sticker taps until a result hides it.
		fragment.view.setProgressSticker(true);
	}
}

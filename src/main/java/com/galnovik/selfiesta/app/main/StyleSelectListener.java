/*
 * Handles the main fragment's style events for the activity. When loading finishes, it hides the
 * progress bar and shows the banner, arrow, event button and gender switch. An avatar or sticker
 * pick logs an analytics event and opens the face editor or the sticker tab screen, with the user
 * face and the choice packed in a bundle under "args".
 */
package com.galnovik.selfiesta.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.edit.FaceEditActivity;
import com.galnovik.selfiesta.app.sticker.StickerTabActivity;
import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.util.AnalyticsTracker;

import java.util.HashMap;

class StyleSelectListener implements MainFragment.OnSelectStyleListener {

	final MainActivity activity;
	
	StyleSelectListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFinishLoading() {
		activity.progressBar.setVisibility(View.GONE);
		
		activity.showBanner();
		activity.showArrowButton();
		activity.showEventButton();
		activity.showGenderSwitch();
	}

	@Override
	public void onSelectAvatar(Gender gender, HashMap idSet) {
		AnalyticsTracker.trackEvent(activity, R.string.category_style, R.string.event_select_avatar);
		
		Bundle b = new Bundle();
		b.putParcelable("userFace", activity.userFace);
		// Gender is sent in lower case, unlike the preference the view saves, which uses plain
		// toString.
		b.putString("gender", gender.toString().toLowerCase());
		b.putSerializable("idSet", idSet);
		
		Intent i = new Intent(activity, FaceEditActivity.class);
		i.putExtra("args", b);
		activity.startActivity(i);
	}

	@Override
	public void onSelectSticker(Sticker sticker, int position) {
		AnalyticsTracker.trackEvent(activity, R.string.category_style, R.string.event_select_sticker);
		
		Bundle b = new Bundle();
		b.putParcelable("userFace", activity.userFace);
		// The theme comes from the activity's current position, while the bundle's position below
		// is the caller's argument.
		b.putSerializable("theme", activity.themeList.get(activity.position));
		b.putSerializable("sticker", sticker);
		b.putInt("position", position);
		
		Intent i = new Intent(activity, StickerTabActivity.class);
		i.putExtra("args", b);
		activity.startActivity(i);
	}
}

/*
 * Drives the settings screen against served fixtures. click(activity, id) clicks a view and
 * returns the intent it started. The test waits for the blurred background, then toggles both
 * switches and checks that they store false. It then checks the link, mail and rate rows' intents,
 * that resetting tutorials stores false for all three tutorial flags, and that the about row opens
 * AboutActivity.
 */
package com.galnovik.selfiesta.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * Returns null if the click started nothing; getNextStartedActivity removes the intent it
	 * returns, so each call sees only its own click.
	 */
	private static Intent click(SettingActivity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void switchesStoreTheirPreferencesAndRowsStartTheirIntents() throws Exception {
		Fixtures.serve();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// the darkened blur of the server's landmark background
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Waits until the background has become a bitmap.
		Fixtures.waitFor(() -> view.getBackground() instanceof BitmapDrawable);

		// The switches write to the "preference" file; reading with a default of true means each
		// assertion passes only if false was stored.
		SharedPreferences pref = activity.getSharedPreferences("preference", Context.MODE_PRIVATE);
		activity.findViewById(R.id.activity_setting_switch_gallery).performClick();
		activity.findViewById(R.id.activity_setting_switch_download).performClick();
		assertFalse(pref.getBoolean("pref_save_to_gallery", true));
		assertFalse(pref.getBoolean("pref_download_3g", true));

		Intent link = click(activity, R.id.activity_setting_ll_facebook);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.facebook.com/exampleapp", link.getDataString());
		Intent mail = click(activity, R.id.activity_setting_ll_mail);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:contact@mail.example", mail.getDataString());
		Intent rate = click(activity, R.id.activity_setting_tv_rate);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.galnovik.selfiesta", rate.getDataString());

		// The three flags are set true first, so the check below shows the reset wrote false; with
		// a default of true, missing keys would fail it too.
		PreferenceStore store = PreferenceStore.getInstance();
		store.putBoolean("tutorial_camera", true);
		store.putBoolean("tutorial_edit_face", true);
		store.putBoolean("tutorial_edit_bg", true);
		// The reset row starts nothing that is checked; only its effect on the flags matters.
		click(activity, R.id.activity_setting_tv_reset_tutorial);
		assertFalse(store.getBoolean("tutorial_camera", true) || store.getBoolean("tutorial_edit_face", true)
				|| store.getBoolean("tutorial_edit_bg", true));

		assertEquals(AboutActivity.class.getName(), click(activity, R.id.activity_setting_tv_about).getComponent().getClassName());
	}
}

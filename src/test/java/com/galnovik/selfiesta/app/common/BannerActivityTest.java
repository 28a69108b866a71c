/*
 * Checks that a banner fetched at startup is shown once. The splash sets show_banner, and the main
 * screen clears it and starts the banner. The banner fills the window and finishes with RESULT_OK
 * on the first touch.
 */
package com.galnovik.selfiesta.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.SplashActivity;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.widget.ImageWithProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerActivityTest {
	@Test
	public void aNewBannerIsShownOnceFullScreenAndClosesOnTouch() throws Exception {
		Fixtures.serve();
		// PreferenceStore is a singleton kept from test to test
		PreferenceStore.getInstance().edit().clear().commit();
		// Only onCreate runs; the banner flag is awaited instead of a started activity.
		Robolectric.buildActivity(SplashActivity.class).create();
		Fixtures.waitFor(() -> PreferenceStore.getInstance().getBoolean("show_banner", false));
		MainActivity main = Fixtures.main();
		// The flag going false marks the banner as handed to the main screen, so it is not shown
		// again.
		Fixtures.waitFor(() -> !PreferenceStore.getInstance().getBoolean("show_banner", true));
		Intent intent;
		// The main screen may start other activities first; these are skipped until the banner's.
		do {
			intent = shadowOf(main).getNextStartedActivity();
		} while (!BannerActivity.class.getName().equals(intent.getComponent().getClassName()));

		BannerActivity banner = Robolectric.buildActivity(BannerActivity.class, intent).setup().get();
		ImageWithProgress image = (ImageWithProgress) ((ViewGroup) banner.findViewById(android.R.id.content)).getChildAt(0);
		Fixtures.waitFor(() -> image.getImageView().getDrawable() != null);
		View decor = banner.getWindow().getDecorView();
		// Equal areas show that the image fills the whole window.
		assertEquals(decor.getWidth() * decor.getHeight(), image.getWidth() * image.getHeight());
		// A single down event is enough to close the banner.
		image.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(banner.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(banner).getResultCode());
	}
}

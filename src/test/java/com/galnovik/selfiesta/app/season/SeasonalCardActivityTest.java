/*
 * Follows a seasonal card from app launch to the share screen against served fixtures.
 * SplashActivity is only created, and the test waits until it stores true under "event". The main
 * screen then shows the event icon, whose click starts SeasonalCardActivity. The first card's
 * click starts StickerActivity, and its next action starts ShareActivity. Each hop builds the next
 * activity from the intent Robolectric recorded for the one before.
 */
package com.galnovik.selfiesta.app.season;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.SplashActivity;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.app.sticker.StickerActivity;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.widget.LoadCheckImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SeasonalCardActivityTest {
	@Test
	public void fetchedCardsAreDrawnWithTheFaceAndOpenTheEditorThenShare() throws Exception {
		Fixtures.serve();
		// PreferenceStore is a singleton kept from test to test
		PreferenceStore.getInstance().edit().clear().commit();
		Robolectric.buildActivity(SplashActivity.class).create();
		// Waits on the stored flag rather than on the splash screen, which is never started or
		// resumed.
		Fixtures.waitFor(() -> PreferenceStore.getInstance().getBoolean("event", false));
		MainActivity main = Fixtures.main();
		View event = main.findViewById(R.id.activity_main_iv_event);
		Fixtures.waitFor(() -> event.getVisibility() == View.VISIBLE);
		// Drops intents started earlier in the launch, so the next one read is the event icon's.
		shadowOf(main.getApplication()).clearNextStartedActivities();
		event.performClick();

		Intent intent = shadowOf(main).getNextStartedActivity();
		SeasonalCardActivity cards = Robolectric.buildActivity(SeasonalCardActivity.class, intent).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.activity_seasonal_card_lv_cards);
		// Child 1 of the first row is its card image; the test waits until it reports its image
		// loaded.
		Fixtures.waitFor(() -> list.getChildCount() > 0
				&& ((LoadCheckImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).isLoaded());
		LoadCheckImageView card = (LoadCheckImageView) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
		Bitmap drawn = ((BitmapDrawable) card.getDrawable()).getBitmap();
		// A pixel of 0 is fully transparent black, so a non-zero centre shows the card bitmap was
		// painted there.
		assertNotEquals(0, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));

		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent edit = shadowOf(cards).getNextStartedActivity();
		assertEquals(StickerActivity.class.getName(), edit.getComponent().getClassName());
		StickerActivity sticker = Robolectric.buildActivity(StickerActivity.class, edit).setup().get();
		// its one-time guide
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dismissing the guide stores its flag; the bottom panel is then hidden.
		Fixtures.waitFor(() -> PreferenceStore.getInstance().getBoolean("sticker_view_guide", false));
		View bottom = sticker.findViewById(R.id.activity_sticker_fl_bottom);
		Fixtures.waitFor(() -> bottom.getVisibility() == View.GONE);
		// Clears again so the peek below sees only the intent the next action starts.
		shadowOf(main.getApplication()).clearNextStartedActivities();
		shadowOf(sticker).clickMenuItem(R.id.menu_next);
		// The share screen is started asynchronously, so the test polls with peek, which leaves
		// the intent queued for the get that follows.
		Fixtures.waitFor(() -> shadowOf(sticker).peekNextStartedActivity() != null);
		Intent share = shadowOf(sticker).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// Building ShareActivity from the intent checks that it sets up from those args without
		// throwing.
		Robolectric.buildActivity(ShareActivity.class, share).setup();
	}
}

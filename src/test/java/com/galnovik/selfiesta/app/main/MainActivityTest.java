/*
 * Robolectric tests for MainActivity's theme pages, gender switch, select mode and the screens its
 * buttons, menu and drawer start. Before each test, open serves the fixtures, builds main and
 * waits for the progress bar to hide. drawn and page are helpers for checking a page's avatar and
 * finding a page's fragment. The button test drives every control from one table of control ids
 * and expected targets.
 */
package com.galnovik.selfiesta.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.camera.CameraActivity;
import com.galnovik.selfiesta.app.edit.FaceEditActivity;
import com.galnovik.selfiesta.app.portfolio.PortfolioViewPagerActivity;
import com.galnovik.selfiesta.app.season.SeasonalCardActivity;
import com.galnovik.selfiesta.app.setting.ExploreActivity;
import com.galnovik.selfiesta.app.setting.FaqActivity;
import com.galnovik.selfiesta.app.setting.SettingActivity;
import com.galnovik.selfiesta.app.sticker.StickerTabActivity;
import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void open() throws Exception {
		Fixtures.serve();
		main = Fixtures.main();
		Fixtures.waitFor(() -> main.progressBar.getVisibility() == View.GONE);
	}

	private static boolean drawn(View image) {
		Bitmap b = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
		// A new bitmap of the same size and config is blank, so sameAs fails only if something was
		// drawn.
		return !b.sameAs(Bitmap.createBitmap(b.getWidth(), b.getHeight(), b.getConfig()));
	}

	private MainFragment page(int position) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Matches by reference to the theme object, and returns null while that page's
			// fragment does not exist.
			if (f instanceof MainFragment && ((MainFragment) f).theme == main.themeList.get(position)) {
				return (MainFragment) f;
			}
		}
		return null;
	}

	@Test
	public void pagesDrawAvatarAndStickerOverTheBlurredThemeBackground() throws Exception {
		MainFragment page = page(0);
		assertTrue(drawn(page.view.findViewById(R.id.fragment_style_iv_avatar)));
		assertTrue(drawn(page.view.findViewById(R.id.fragment_style_iv_sticker)));
		// the theme's 80x120 background (blurred, cropped to the screen's ratio), not the splash
		assertEquals(120, ((BitmapDrawable) main.view.getBackground()).getBitmap().getHeight());
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_switch_gender).getVisibility());
	}

	@Test
	public void arrowsChangeThemeAndGenderSwitchRedraws() throws Exception {
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_viewpager);
		Object background = main.view.getBackground();
		main.findViewById(R.id.activity_main_ib_right).performClick();
		// The background is replaced by a new object on a page change, so the wait compares
		// references.
		Fixtures.waitFor(() -> main.view.getBackground() != background);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.GONE, main.findViewById(R.id.activity_main_ib_right).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_main_ib_left).getVisibility());

		main.findViewById(R.id.activity_main_switch_gender).performClick();
		// Switching gender rebuilds page 1 as male, and the choice is stored as "male" in
		// preferences.
		Fixtures.waitFor(() -> page(1) != null && page(1).gender == Gender.male && page(1).view.isSetAvatar());
		assertTrue(drawn(page(1).view.findViewById(R.id.fragment_style_iv_avatar)));
		assertEquals("male", PreferenceStore.getInstance().getString("gender", ""));
	}

	@Test
	public void newButtonTogglesSelectMode() throws Exception {
		View camera = main.findViewById(R.id.activity_main_ll_camera);
		main.findViewById(R.id.activity_main_bt_new).performClick();
		// Idling one second lets the toggle's delayed work run before visibility is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, camera.getVisibility());
		assertEquals(View.GONE, main.rlStyle.getVisibility());
		main.findViewById(R.id.activity_main_bt_new).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, camera.getVisibility());
		assertEquals(View.VISIBLE, main.rlStyle.getVisibility());
		// the portfolio's "new" comes back in select mode
		Bundle args = new Bundle();
		args.putBoolean("selectMode", true);
		// An intent with selectMode true, as the portfolio sends, puts main back into select mode.
		main.onNewIntent(new Intent().putExtra("args", args));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, camera.getVisibility());
	}

	@Test
	public void buttonsMenuAndDrawerStartTheirScreens() throws Exception {
		// Small ints in the first column are drawer positions, and the rest are view or menu ids.
		// The second column is the class name or intent action that is expected.
		Object[][] table = {
				{R.id.fragment_style_iv_avatar, FaceEditActivity.class},
				{R.id.fragment_style_iv_sticker, StickerTabActivity.class},
				{R.id.activity_main_iv_event, SeasonalCardActivity.class},
				{R.id.activity_main_ll_camera, CameraActivity.class},
				{R.id.activity_main_ll_album, Intent.ACTION_PICK},
				{R.id.menu_album, PortfolioViewPagerActivity.class},
				{1, PortfolioViewPagerActivity.class},
				{2, SettingActivity.class},
				{3, ExploreActivity.class},
				{4, FaqActivity.class}};
		ListView drawer = (ListView) main.findViewById(R.id.fragment_navigation_lv_menu);
		for (Object[] row : table) {
			int id = (Integer) row[0];
			// Generated resource ids are large, so values under 10 can only be drawer positions.
			if (id < 10) {
				drawer.performItemClick(null, id, id);
			} else if (id == R.id.menu_album) {
				shadowOf(main).clickMenuItem(id);
			} else {
				main.findViewById(id).performClick();
			}
			// Launches may be posted, so the looper is idled before reading the next started
			// intent.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			Intent intent = shadowOf(main).getNextStartedActivity();
			// Explicit intents are compared by class name, and the pick intent by its action.
			assertEquals(row[1] instanceof Class ? ((Class<?>) row[1]).getName() : row[1],
					intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
		}
		// the side menu view shows the same rows and opens Explore and the FAQ
		ListView rows = (ListView) new DrawerView(main).getChildAt(0);
		for (int id = 3; id < 5; id++) {
			rows.performItemClick(null, id, id);
			// table[id + 5] maps drawer positions 3 and 4 to table rows 8 and 9, which expect
			// ExploreActivity and FaqActivity.
			assertEquals(((Class<?>) table[id + 5][1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

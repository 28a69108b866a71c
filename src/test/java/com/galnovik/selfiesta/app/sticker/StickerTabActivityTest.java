package com.galnovik.selfiesta.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerTabActivityTest {
	@Test
	public void mainStickerOpensTabsWhoseRowsOpenThePackGrid() throws Exception {
		Fixtures.serve();
		MainActivity main = Fixtures.main();
		ImageView mini = (ImageView) main.findViewById(R.id.fragment_style_iv_sticker);
		Fixtures.waitFor(() -> mini.getDrawable() != null);
		mini.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		StickerTabActivity tabs = Robolectric.buildActivity(StickerTabActivity.class, intent).setup().get();
		ListView list = (ListView) tabs.findViewById(R.id.fragment_mini_list_lv_sticker);
		Fixtures.waitFor(() -> list.getChildCount() == 3);
		// header: the current theme's mini-me item; rows: Basic (new) first, then Fun
		assertEquals(1, list.getHeaderViewsCount());
		ImageView icon = (ImageView) list.getChildAt(1).findViewById(R.id.row_mini_list_iv_icon);
		Fixtures.waitFor(() -> icon.getDrawable() != null);
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.row_mini_list_iv_new).getVisibility());
		// the emotion tab: Happy and Sad, each with its items
		ViewPager tabPager = (ViewPager) tabs.findViewById(R.id.activity_select_item_viewpager);
		ListView emotions = (ListView) tabPager.getChildAt(1).findViewById(R.id.fragment_mini_list_lv_sticker);
		Fixtures.waitFor(() -> emotions.getChildCount() == 2);
		assertEquals("Sad", ((TextView) emotions.getChildAt(1).findViewById(R.id.row_mini_list_tv_name)).getText().toString());
		list.performItemClick(list.getChildAt(2), 2, 1);
		Intent grid = shadowOf(tabs).getNextStartedActivity();
		assertEquals(StickerGridActivity.class.getName(), grid.getComponent().getClassName());
		assertNotNull(grid.getBundleExtra("args").getSerializable("theme"));
	}
}

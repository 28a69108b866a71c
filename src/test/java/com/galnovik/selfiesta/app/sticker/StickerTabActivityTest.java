package com.galnovik.selfiesta.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.ImageUrls;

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
		assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.row_mini_list_iv_new).getVisibility());
		// the emotion tab: Happy and Sad, each with its items
		ViewPager tabPager = (ViewPager) tabs.findViewById(R.id.activity_select_item_viewpager);
		ListView emotions = (ListView) tabPager.getChildAt(1).findViewById(R.id.fragment_mini_list_lv_sticker);
		Fixtures.waitFor(() -> emotions.getChildCount() == 2);
		assertEquals("Sad", ((TextView) emotions.getChildAt(1).findViewById(R.id.row_mini_list_tv_name)).getText().toString());
		rowsShowAndOpenTheirOwnSticker(tabs, list, 1);
		rowsShowAndOpenTheirOwnSticker(tabs, emotions, 0);
	}

	/** Each row, once every render is done, shows its sticker's render and opens that sticker. */
	static void rowsShowAndOpenTheirOwnSticker(StickerTabActivity tabs, ListView list, int header) throws Exception {
		// a render is cached under the list's key, then, as its load task ends, under its url
		Fixtures.waitFor(() -> {
			for (int i = header; i < list.getChildCount(); i++) {
				if (render(list, i) == null || BitmapCache.getInstance().get(url(list, i)) == null) {
					return false;
				}
			}
			return true;
		});
		Thread.sleep(200);
		Fixtures.waitFor(() -> true);
		for (int i = header; i < list.getChildCount(); i++) {
			ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.row_mini_list_iv_icon);
			assertTrue("row " + i, ((BitmapDrawable) icon.getDrawable()).getBitmap().sameAs(render(list, i)));
			list.performItemClick(list.getChildAt(i), i, i);
			Intent grid = shadowOf(tabs).getNextStartedActivity();
			assertEquals(StickerGridActivity.class.getName(), grid.getComponent().getClassName());
			assertNotNull(grid.getBundleExtra("args").getSerializable("theme"));
			assertEquals(((Sticker) list.getItemAtPosition(i)).getId(), ((Sticker) grid.getBundleExtra("args").getSerializable("style")).getId());
		}
	}

	/** The url of the row's sticker, from its first item. */
	static String url(ListView list, int position) {
		StickerItem item = (StickerItem) ((Sticker) list.getItemAtPosition(position)).getItems().get(0);
		return RemoteUrls.getStickerUrl(item.getParentId(), item.getBodyPath());
	}

	/** The render of the row's sticker, from the cache under the key the list gives it. */
	static Bitmap render(ListView list, int position) {
		return BitmapCache.getInstance().get(ImageUrls.addTempPrefix(url(list, position)));
	}
}

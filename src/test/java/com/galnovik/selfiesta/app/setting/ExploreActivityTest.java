/*
 * Walks the explore archive from grid to pager to share with served fixtures. The grid waits for
 * both items and the second image, and its first item opens ExploreViewPagerActivity. There both
 * pages must show drawables, the first at full size rather than thumbnail size. Sharing from page
 * 1 opens ShareActivity through ShareActivityTest.open, which must show the stub picture. Its
 * first app entry saves that picture under Pictures, and its second starts an intent whose stream
 * file decodes to the same picture.
 */
package com.galnovik.selfiesta.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.etsy.android.grid.StaggeredGridView;
import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.app.common.ShareActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExploreActivityTest {
	@Test
	public void gridOfTheArchivePagesThroughFullImagesAndShares() throws Exception {
		Fixtures.serve();
		Fixtures.installContent();
		Intent intent = new Intent(Fixtures.context(), ExploreActivity.class).putExtra("title", "Explore");
		ExploreActivity explore = Robolectric.buildActivity(ExploreActivity.class, intent).setup().get();
		StaggeredGridView grid = (StaggeredGridView) explore.findViewById(R.id.activity_explorer_grid);
		Fixtures.waitFor(() -> grid.getChildCount() == 2
				&& ((ImageView) grid.getChildAt(1).findViewById(R.id.row_explorer_iv_image)).getDrawable() != null);
		grid.performItemClick(grid.getChildAt(0), 0, 0);

		Intent open = shadowOf(explore).getNextStartedActivity();
		ExploreViewPagerActivity pager = Robolectric.buildActivity(ExploreViewPagerActivity.class, open).setup().get();
		// The pager is read from the view, and it must show both pages with drawables before any
		// is checked.
		ViewPager viewPager = (ViewPager) pager.findViewById(R.id.activity_viewpager_explore_vp);
		Fixtures.waitFor(() -> viewPager.getChildCount() == 2
				&& ((ImageView) viewPager.getChildAt(0)).getDrawable() != null
				&& ((ImageView) viewPager.getChildAt(1)).getDrawable() != null);
		// the full image (400 px wide, fitted to the screen) from the post page, not the 200 px thumbnail
		assertTrue(((ImageView) viewPager.getChildAt(0)).getDrawable().getIntrinsicWidth() > 200);
		// Page 1 is selected before sharing, so the share carries the second picture.
		viewPager.setCurrentItem(1);
		pager.findViewById(R.id.activity_viewpager_bt_share).performClick();

		Intent share = shadowOf(pager).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// the second picture arrives, from the loader's disk copy: shown, saved and shared to an app
		Bitmap picture = BitmapFactory.decodeFile("stubs/data/gallery.example/img/2_t.png");
		ShareActivity screen = ShareActivityTest.open(share.getBundleExtra("args"));
		assertTrue(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.activity_share_iv_image)).getDrawable()).getBitmap().sameAs(picture));
		GridView apps = (GridView) screen.findViewById(R.id.activity_share_gv_apps);
		// Position 0 is the save entry, which reports success by toast.
		apps.performItemClick(null, 0, 0);
		Fixtures.waitFor(() -> ShadowToast.showedToast(screen.getString(R.string.toast_save_succeed)));
		// Takes the first file in the app's Pictures folder that the save wrote.
		File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/" + screen.getString(R.string.app_name)).listFiles()[0];
		assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(picture));
		// Position 1 starts another app with the picture attached as EXTRA_STREAM.
		apps.performItemClick(null, 1, 1);
		Uri stream = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(BitmapFactory.decodeFile(stream.getPath()).sameAs(picture));
	}
}

/*
 * Drives the portfolio screens end to end under Robolectric: the album pager, the grid of one
 * album and the single-image viewer, all over content laid down by content(). content() installs
 * the fixtures, then saves two stickers, one gallery picture and one avatar with its metadata.
 * grid(album) opens the grid with that album in an "args" bundle and returns once items are laid
 * out. Each test calls content() before grid(). Results are read through Robolectric shadows
 * (started intents, result intents, the latest alert dialog) rather than by running the next
 * screens.
 */
package com.galnovik.selfiesta.app.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.app.edit.FaceEditWithMetaActivity;
import com.galnovik.selfiesta.data.Album;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.util.ImageFiles;
import com.rensalor.view.LiveBlurGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {
	/** One saved avatar, two saved stickers and one composed picture. */
	static void content() throws Exception {
		Fixtures.installContent();
		Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// Saves the same 40x40 bitmap twice as a sticker, pausing 5 ms after each save in the
		// loop's update clause, so the Stickers album counts 2.
		for (int i = 0; i < 2; i++, Thread.sleep(5)) {
			ImageFiles.saveBitmap(image, Fixtures.context().getString(R.string.app_name), 1002, "sticker_", Bitmap.CompressFormat.PNG);
		}
		// The one gallery picture; with the avatar below it, each of the other two albums counts
		// 1.
		ImageFiles.saveToExternalGallery(image, "gallery_1.png");
		MetaData meta = new MetaData();
		meta.setStyleId("style_01");
		meta.setGender("female");
		meta.setScalePosition(new float[] {1, 1});
		// The thumbnail name is what the viewer test later expects in the share args and under
		// Avatars/ in the files dir.
		meta.setThumbnail("avatar_1.png", image);
		meta.setUserFace(image);
		// Persists the metadata, so MetaData.getMetaDataList() in the viewer test returns this one
		// avatar.
		meta.serializeObject(meta, false);
	}

	static PortfolioGridActivity grid(Album album) throws Exception {
		Bundle args = new Bundle();
		args.putSerializable("album", album);
		PortfolioGridActivity grid = Robolectric.buildActivity(PortfolioGridActivity.class,
				new Intent(Fixtures.context(), PortfolioGridActivity.class).putExtra("args", args)).setup().get();
		LiveBlurGridView items = (LiveBlurGridView) grid.findViewById(R.id.activity_portfolio_grid_gv_item);
		// Callers click children of the grid, so it must have laid out at least one item before it
		// is returned.
		Fixtures.waitFor(() -> Fixtures.frame(grid) && items.getChildCount() > 0);
		return grid;
	}

	@Test
	public void albumsOpenTheirGridWhereSelectedFilesAreDeleted() throws Exception {
		content();
		PortfolioViewPagerActivity albums = Robolectric.buildActivity(PortfolioViewPagerActivity.class).setup().get();
		ViewPager pager = albums.viewPager;
		// One pager page per album: three in all.
		Fixtures.waitFor(() -> pager.getChildCount() == 3);
		String counts = "";
		for (int i = 0; i < 3; i++) {
			counts += ((TextView) pager.getChildAt(i).findViewById(R.id.fragment_portfolio_tv_count)).getText();
		}
		// The pages' counts joined in pager order: 1, then Stickers' 2, then 1.
		assertEquals("121", counts);
		// Jumps to the Stickers page without animation, so the tap below lands on it straight
		// away.
		pager.setCurrentItem(1, false);
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point make a tap; idling the main looper for 1
		// s lets the click it posts run.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent open = shadowOf(albums).getNextStartedActivity();
		Album stickers = (Album) open.getBundleExtra("args").getSerializable("album");
		assertEquals("Stickers", stickers.getAlbumName());

		PortfolioGridActivity grid = grid(stickers);
		shadowOf(grid).clickMenuItem(R.id.menu_select);
		grid.findViewById(R.id.fragment_portfolio_grid_bt_all).performClick();
		grid.findViewById(R.id.activity_portfolio_grid_bt_delete).performClick();
		// Confirms the delete dialog; idle() then runs the work it queued.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ImageFiles.listStickers(grid.getString(R.string.app_name)).isEmpty());
		// Only after both back presses is the result intent checked, and its album must hold no
		// images.
		grid.onBackPressed();
		grid.onBackPressed();
		assertEquals(0, ((Album) shadowOf(grid).getResultIntent().getSerializableExtra("album")).getImages().size());
	}

	@Test
	public void viewerSharesReEditsAndDeletesAnAvatar() throws Exception {
		content();
		// Builds the avatar album by hand from the persisted metadata, so the grid shows the one
		// avatar.
		PortfolioGridActivity grid = grid(new Album("Avatars", null, MetaData.getMetaDataList()));
		LiveBlurGridView items = (LiveBlurGridView) grid.findViewById(R.id.activity_portfolio_grid_gv_item);
		items.performItemClick(items.getChildAt(0), 0, 0);
		ViewPagerActivity viewer = Robolectric.buildActivity(ViewPagerActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
		// the avatar's theme background, blurred, behind it
		Fixtures.waitFor(() -> viewer.view.getBackground() != null);
		// The background must not be the plain bg_avatar resource but a bitmap made from it.
		assertNotEquals(R.drawable.bg_avatar, shadowOf(viewer.view.getBackground()).getCreatedFromResId());

		viewer.findViewById(R.id.activity_viewpager_bt_share).performClick();
		Intent share = shadowOf(viewer).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The share intent names the avatar by its thumbnail file name.
		assertEquals("avatar_1.png", share.getBundleExtra("args").getString("avatar"));
		shadowOf(viewer).clickMenuItem(R.id.menu_edit);
		assertEquals(FaceEditWithMetaActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
		// a tap on the page hides the toolbar
		long t = SystemClock.uptimeMillis();
		View pages = viewer.findViewById(R.id.activity_view_pager_vp);
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(viewer.getSupportActionBar().isShowing());

		viewer.findViewById(R.id.activity_viewpager_bt_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A confirmed delete finishes the viewer and removes both the metadata and the avatar's
		// file.
		assertTrue(viewer.isFinishing());
		assertTrue(MetaData.getMetaDataList().isEmpty());
		assertFalse(new File(grid.getFilesDir(), "Avatars/avatar_1.png").exists());
	}
}

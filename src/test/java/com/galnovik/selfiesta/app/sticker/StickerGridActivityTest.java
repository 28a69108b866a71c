/*
 * Exercises the sticker grid opened for the first installed theme. grid() builds the args from
 * that theme, the first entry of the "mini" JSON as the style, and a face made from a 100x120
 * skin-toned bitmap. It returns once both grid items report their circles drawn, and drawn() reads
 * that flag for one item. The first test selects both items and saves them as sticker files. The
 * second edits item 1, hands the editor's result back to the grid, then goes from a reopened
 * editor on to backgrounds and share.
 */
package com.galnovik.selfiesta.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.background.BackgroundGridActivity;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.ImageFiles;
import com.google.gson.JsonParser;
import com.rensalor.view.LiveBlurGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerGridActivityTest {
	/** The grid of the "Basic" pack, opened as StickerListFragment opens it. */
	static StickerGridActivity grid() throws Exception {
		Fixtures.serve();
		Fixtures.installContent();
		// A flat skin-toned face, so the rendered stickers have real content to draw.
		Bitmap face = Bitmap.createBitmap(100, 120, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.rgb(240, 200, 170));
		Bundle args = new Bundle();
		args.putBoolean("is_theme_sitcker", true);
		args.putSerializable("theme", (java.io.Serializable) BaseApplication.getInstance().getThemes().get(0));
		// The style is the first object of the JSON array read from "mini", parsed with language
		// "en" as a theme sticker.
		args.putSerializable("style", new Sticker(new JsonParser().parse(ImageFiles.readJsonFile("mini")).getAsJsonArray().get(0).getAsJsonObject(), "en", Sticker.StickerType.Theme));
		args.putParcelable("userFace", new UserFace(face, new int[] {50, 100}, new int[] {50, 50}, 45, null, null));
		Intent intent = new Intent(Fixtures.context(), StickerGridActivity.class).putExtra("args", args);
		StickerGridActivity activity = Robolectric.buildActivity(StickerGridActivity.class, intent).setup().get();
		LiveBlurGridView gridView = (LiveBlurGridView) activity.findViewById(R.id.activity_mini_gv_item);
		// A frame must have run and both items must have painted their circles, or the select and
		// click steps act on blank rows.
		Fixtures.waitFor(() -> Fixtures.frame(activity) && gridView.getChildCount() == 2 && drawn(gridView, 0) && drawn(gridView, 1));
		return activity;
	}

	static boolean drawn(LiveBlurGridView gridView, int i) {
		return ((com.galnovik.selfiesta.widget.RoundedImageView) gridView.getChildAt(i).findViewById(R.id.row_mini_grid_iv_circle)).hasDrawn();
	}

	@Test
	public void drawsEveryItemAndSavesTheSelectedOnes() throws Exception {
		StickerGridActivity activity = grid();
		shadowOf(activity).clickMenuItem(R.id.menu_select);
		activity.findViewById(R.id.fragment_mini_grid_bt_all).performClick();
		activity.findViewById(R.id.fragment_mini_grid_bt_save).performClick();
		Fixtures.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.toast_save_succeed)));
		List<String> saved = ImageFiles.listStickers(activity.getString(R.string.app_name));
		// Selecting all and saving writes one file per item: two.
		assertEquals(2, saved.size());
		assertTrue(saved.get(0).matches("file://.*/Pictures/.*/sticker_\\d+\\.png"));
		assertTrue(ImageFiles.readGalleryMeta(saved.get(1).replace("file://", "")).isSticker());
	}

	@Test
	public void editedStickerGoesBackToTheGridThenOnToBackgroundsOrShare() throws Exception {
		StickerGridActivity grid = grid();
		LiveBlurGridView gridView = (LiveBlurGridView) grid.findViewById(R.id.activity_mini_gv_item);
		// Position 1 and id 1 are the second item, the one whose edit is checked below.
		gridView.performItemClick(gridView.getChildAt(1), 1, 1);
		Intent edit = shadowOf(grid).getNextStartedActivity();
		StickerActivity sticker = Robolectric.buildActivity(StickerActivity.class, edit).setup().get();
		Fixtures.waitFor(() -> Fixtures.frame(sticker) && sticker.view.progressBar.getVisibility() == View.GONE);
		// A down at (100,100), then a move and an up at (100,200): a 100 px downward drag on the
		// sticker view.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			sticker.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 100 : 200, 0));
		}
		sticker.onBackPressed();
		// Feeds the editor's result code and intent back to the grid as the answer to the edit
		// request.
		shadowOf(grid).receiveResult(edit, shadowOf(sticker).getResultCode(), shadowOf(sticker).getResultIntent());
		// After the edit returns, the grid's item 1 is a snapshot.
		assertTrue(grid.view.adapter.getItem(1).isSnapShot());

		// A second editor built from the same request intent, for the onward paths.
		StickerActivity next = Robolectric.buildActivity(StickerActivity.class, edit).setup().get();
		Fixtures.waitFor(() -> Fixtures.frame(next) && next.view.progressBar.getVisibility() == View.GONE);
		shadowOf(next).clickMenuItem(R.id.menu_next);
		// Starting the next screen is asynchronous, so the test polls with peek before taking the
		// intent.
		Fixtures.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
		Intent background = shadowOf(next).getNextStartedActivity();
		assertEquals(BackgroundGridActivity.class.getName(), background.getComponent().getClassName());
		// The background grid gets the sticker as the path of a file that must already exist.
		assertTrue(new File(background.getBundleExtra("args").getString("sticker")).exists());
		next.findViewById(R.id.activity_sticker_bt_share).performClick();
		Fixtures.waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
		assertEquals(ShareActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}
}

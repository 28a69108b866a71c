/*
 * Robolectric tests for FaceEditActivity and FaceEditWithMetaActivity. open reaches the editor the
 * way main does, through a tap on the avatar. thumbs, touch and next drive the menus, gestures and
 * saving. The first test changes face, position, scale and accessories, then checks that the saved
 * MetaData matches the view. The second saves an edit, reopens it from that MetaData, and checks
 * that saving again overwrites the same file.
 */
package com.galnovik.selfiesta.app.edit;

import static com.galnovik.selfiesta.app.background.BackgroundEditActivityTest.fingers;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.background.BackgroundGridActivity;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.util.PreferenceStore;

import it.sephiroth.android.library.widget.HListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FaceEditActivityTest {

	/** The edit screen as the main screen opens it on a tap of its avatar, drawn. */
	static FaceEditActivity open() throws Exception {
		// The avatar is only tappable once drawn, so the test waits for its drawable before
		// clicking.
		MainActivity main = Fixtures.main();
		ImageView avatar = (ImageView) main.findViewById(R.id.fragment_style_iv_avatar);
		Fixtures.waitFor(() -> avatar.getDrawable() != null);
		avatar.performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		FaceEditActivity activity = Robolectric.buildActivity(FaceEditActivity.class, intent).setup().get();
		// Later assertions reach into the view, so the wait ends only once the view's parentView
		// field is set.
		Fixtures.waitFor(() -> activity.view.parentView != null);
		return activity;
	}

	/** Whether every row of the list shows a thumbnail. */
	static boolean thumbs(Activity activity, int list) {
		ViewGroup group = (ViewGroup) activity.findViewById(list);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (((ImageView) ((ViewGroup) group.getChildAt(i)).getChildAt(0)).getDrawable() == null) {
				return false;
			}
		}
		// An empty list counts as not ready, so waits built on this never pass before rows exist.
		return group.getChildCount() > 0;
	}

	static void touch(View view, int action, float x, float y) {
		// A single-pointer event with zero down time, event time and meta state, sent straight to
		// the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Clicks "next", checks the background grid is opened on the saved avatar, and returns the saved meta data once written. */
	static MetaData next(Activity activity) throws Exception {
		shadowOf(activity).clickMenuItem(R.id.menu_next);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BackgroundGridActivity.class.getName(), next.getComponent().getClassName());
		File files = activity.getFilesDir();
		String avatar = next.getBundleExtra("args").getString("avatar");
		// A one-element array lets the lambda store the MetaData it read, since lambdas capture
		// only effectively final locals.
		MetaData[] saved = new MetaData[1];
		// Matching the thumbnail to the new avatar name keeps an older saved MetaData from
		// satisfying the wait.
		Fixtures.waitFor(() -> (saved[0] = MetaData.getMetaData()) != null && avatar.equals(saved[0].getThumbnail()));
		MetaData meta = saved[0];
		// Exactly one entry in meta_data means the save either was the first one or replaced the
		// earlier one.
		assertEquals(1, new File(files, "meta_data").list().length);
		assertTrue(new File(files, "Avatars/" + avatar).exists() && new File(files, "userFace/" + meta.getUserFacePath()).exists());
		return meta;
	}

	@Test
	public void editsAndSavesAvatar() throws Exception {
		FaceEditActivity activity = open();
		FaceEditView view = activity.view;
		// The new-face and new-hair markers become visible once the view has loaded.
		Fixtures.waitFor(() -> view.ivNewFace.getVisibility() == View.VISIBLE && view.ivNewHair.getVisibility() == View.VISIBLE);
		Fixtures.waitFor(() -> thumbs(activity, R.id.menu_face_view_hlv_face) && thumbs(activity, R.id.menu_face_view_hlv_hair)
				&& thumbs(activity, R.id.menu_face_view_hlv_style) && thumbs(activity, R.id.menu_face_view_hlv_accessory));

		// the blurred theme background shows beside the avatar, through the screen's layout
		Fixtures.waitFor(() -> view.getBackground() instanceof BitmapDrawable);
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap background = shown.copy(Bitmap.Config.ARGB_8888, true);
		view.draw(new Canvas(shown));
		view.getBackground().draw(new Canvas(background));
		View avatarArea = activity.findViewById(R.id.fragment_face_edit_rl_avatar);
		// At (2, avatar area top + 2), the drawn view must equal the background alone, so nothing
		// opaque covers it there.
		assertEquals(background.getPixel(2, avatarArea.getTop() + 2), shown.getPixel(2, avatarArea.getTop() + 2));

		Bitmap before = view.getAvatar();
		// The faces button opens the face menu. Item 0 is face_02, and choosing it clears that
		// face's "new" preference and redraws the avatar.
		activity.findViewById(R.id.fragment_face_edit_bt_faces).performClick();
		((HListView) activity.findViewById(R.id.menu_face_view_hlv_face)).performItemClick(null, 0, 0);
		assertEquals("face_02", view.getFaceId());
		assertFalse(PreferenceStore.getInstance().getBoolean("style_new_face_02", true));
		assertFalse(before.sameAs(view.getAvatar()));

		// A 100 px downward drag must move the face offset's y value.
		touch(view, MotionEvent.ACTION_DOWN, 300, 300);
		touch(view, MotionEvent.ACTION_MOVE, 300, 400);
		touch(view, MotionEvent.ACTION_UP, 300, 400);
		assertNotEquals(0f, view.getFaceOffset()[1], 0f);
		float scale = view.getFaceMatrixScale();
		touch(view, MotionEvent.ACTION_DOWN, 300, 300);
		// After the two-finger gesture, the scale is expected to grow by exactly 1.3 times, within
		// 0.001.
		fingers(view, MotionEvent.ACTION_POINTER_DOWN, 100, 0);
		fingers(view, MotionEvent.ACTION_MOVE, 1000, 0);
		fingers(view, MotionEvent.ACTION_POINTER_UP, 1000, 0);
		assertEquals(scale * 1.3f, view.getFaceMatrixScale(), 0.001f);

		HListView accessories = (HListView) activity.findViewById(R.id.menu_face_view_hlv_accessory);
		// Item 0 is glasses and item 1 is a hat. Choosing the hat clears the glasses.
		accessories.performItemClick(null, 0, 0);
		assertEquals("acc_glasses_01", view.getGlassId());
		accessories.performItemClick(null, 1, 1);
		assertEquals("acc_hat_01", view.getHatId());
		assertNull(view.getGlassId());
		// glasses again take the hat that excluded them off
		accessories.performItemClick(null, 0, 0);
		assertNull(view.getHatId());

		// The random pick is saved through next, and the saved values must match whatever the view
		// shows afterwards.
		shadowOf(activity).clickMenuItem(R.id.menu_random);
		MetaData meta = next(activity);
		assertEquals(view.getFaceId(), meta.getFaceId());
		assertEquals(view.getHairColor(), meta.getHairColor());
		assertArrayEquals(view.getFaceOffset(), meta.getFaceOffset(), 0f);
		// every face and cut line point is saved, the last one too
		assertEquals(activity.userFace.getFacePoints(), meta.getFacePoints());
		assertEquals(activity.userFace.getFaceCutLine(), meta.getFaceCutLine());

		// opened to make a new avatar, with no ids: they come from the gender's catalog
		Intent create = new Intent(activity.getIntent());
		// Removing idSet from a copy of the intent leaves the editor to choose ids itself.
		create.getBundleExtra("args").remove("idSet");
		assertNotNull(Robolectric.buildActivity(FaceEditActivity.class, create).setup().get().view.getStyleId());
	}

	@Test
	public void reopensAndOverwritesSavedAvatar() throws Exception {
		FaceEditActivity edit = open();
		((HListView) edit.findViewById(R.id.menu_colour_view_hlv_hair)).performItemClick(null, 3, 3);
		edit.findViewById(R.id.fragment_face_edit_bt_faces).performClick();
		((HListView) edit.findViewById(R.id.menu_face_view_hlv_face)).performItemClick(null, 0, 0);
		touch(edit.view, MotionEvent.ACTION_DOWN, 300, 300);
		touch(edit.view, MotionEvent.ACTION_MOVE, 300, 400);
		touch(edit.view, MotionEvent.ACTION_UP, 300, 400);
		MetaData saved = next(edit);

		Bundle args = new Bundle();
		args.putSerializable("meta_data", saved);
		// The reopened editor gets the saved MetaData as a serializable extra.
		Intent intent = new Intent(edit, FaceEditWithMetaActivity.class).putExtra("args", args);
		FaceEditWithMetaActivity activity = Robolectric.buildActivity(FaceEditWithMetaActivity.class, intent).setup().get();
		FaceEditView view = activity.view;
		Fixtures.waitFor(() -> view.parentView != null && view.ivNewHair.getVisibility() == View.VISIBLE && thumbs(activity, R.id.menu_face_view_hlv_hair)
				&& thumbs(activity, R.id.menu_face_view_hlv_style) && thumbs(activity, R.id.menu_face_view_hlv_accessory));
		// face_02 was chosen in this run, which cleared its preference, so its new marker stays
		// hidden.
		assertEquals(View.GONE, view.ivNewFace.getVisibility());
		assertEquals("face_02", view.getFaceId());
		assertEquals(edit.view.getHairId(), view.getHairId());
		assertEquals(edit.view.getStyleId(), view.getStyleId());
		assertEquals(edit.view.getHairColor(), view.getHairColor());
		// Face positions may differ by up to half a pixel after the round trip through saved data.
		assertArrayEquals(edit.view.getFacePosition(), view.getFacePosition(), 0.5f);

		((HListView) activity.findViewById(R.id.menu_face_view_hlv_face)).performItemClick(null, 1, 1);
		MetaData meta = next(activity);
		// The same file name shows the save overwrote the avatar instead of creating a new one.
		// Item 1 here is face_01.
		assertEquals(saved.getFileName(), meta.getFileName());
		assertEquals("face_01", meta.getFaceId());
	}
}

/*
 * Exercises the background editor through synthetic touches, clicks and activity results. The
 * avatar is moved, scaled, turned and filtered, and the background is rotated, cropped and saved
 * as a composite. A second saved avatar is added and deleted, and a text label is added and
 * re-edited. Each test starts from open, which builds the editor from the grid test's avatar
 * arguments on a URL background and waits for it to load. pinch combines touch and fingers into a
 * gesture the tests expect to scale by 0.8 and turn by 10 degrees.
 */
package com.galnovik.selfiesta.app.background;

import static com.galnovik.selfiesta.app.background.BackgroundGridActivityTest.avatarArgs;
import static com.galnovik.selfiesta.app.background.BackgroundGridActivityTest.next;
import static com.galnovik.selfiesta.app.background.BackgroundGridActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.data.ComposeData;
import com.galnovik.selfiesta.data.ComposeData.BgType;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.AssetCopier;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class BackgroundEditActivityTest {

	/** The editor as the grid opens it on the first recommended background. */
	static BackgroundEditActivity open() throws Exception {
		Bundle args = avatarArgs();
		// Stored before the editor is built, so the flag is already set when the activity is
		// created.
		PreferenceStore.getInstance().putBoolean("tutorial_edit_bg", true);
		args.putSerializable("compose_data", new ComposeData(BgType.Bitmap, "http://assets.example/backgrounds/city/city1.jpg"));
		BackgroundEditActivity activity = start(BackgroundEditActivity.class, args);
		// The background arrives by URL, so the editor is used only once bg is set and the menu
		// shows; both are polled rather than checked once.
		Fixtures.waitFor(() -> activity.view.bg != null && activity.view.rlMenu.getVisibility() == View.VISIBLE);
		return activity;
	}

	static void touch(View v, int action, float x, float y) {
		// Down and event times are 0 and there is no meta state; x and y are read in the receiving
		// view's own coordinates.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	public static void fingers(View v, int action, double distance, double degrees) {
		// Two pointers with ids 0 and 1 sit symmetrically about (50, 50) on a line at the given
		// angle. For a distance of 100 at 0 degrees they land at (100, 50) and (0, 50); for 80 at
		// 10 degrees, at about (89.4, 56.9) and (10.6, 43.1).
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			// r is half the spacing, positive for pointer 0 and negative for pointer 1, so the
			// pair stays centred on the same spot.
			double r = (i == 0 ? distance : -distance) / 2, a = Math.toRadians(degrees);
			at[i].x = (float) (50 + r * Math.cos(a));
			at[i].y = (float) (50 + r * Math.sin(a));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Two fingers 100 apart, then moved twice to the same spot: 80 apart, turned 10 degrees. */
	static void pinch(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 50, 50);
		// The action carries pointer index 1 in its upper bits, marking the second finger as the
		// one going down.
		fingers(v, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 0);
		fingers(v, MotionEvent.ACTION_MOVE, 80, 10);
		fingers(v, MotionEvent.ACTION_MOVE, 80, 10);
		touch(v, MotionEvent.ACTION_UP, 50, 50);
	}

	@Test
	public void composesAvatarOverBackgroundAndSavesToGallery() throws Exception {
		BackgroundEditActivity activity = open();
		BackgroundEditView view = activity.view;
		AvatarView avatar = view.avatarView;
		// drag the avatar, then scale it with its resize handle
		float x = avatar.getX();
		View image = avatar.findViewById(R.id.me_view_iv_avatar);
		touch(image, MotionEvent.ACTION_DOWN, 10, 10);
		touch(image, MotionEvent.ACTION_MOVE, 40, 30);
		touch(image, MotionEvent.ACTION_UP, 40, 30);
		// Down at (10, 10) and moved to (40, 30), so the avatar's x shifts by the 30 the finger
		// moved along x.
		assertEquals(x + 30, avatar.getX(), 0.01);
		View resize = avatar.findViewById(R.id.me_view_iv_resize);
		float cx = (avatar.getLeft() + avatar.getRight()) / 2f, cy = (avatar.getTop() + avatar.getBottom()) / 2f;
		touch(resize, MotionEvent.ACTION_DOWN, resize.getX(), resize.getY());
		// The move point lies 1.5 times as far from the avatar's centre as the handle's start,
		// which should read as a scale of 1.5. The centre comes from the unscaled layout bounds.
		touch(resize, MotionEvent.ACTION_MOVE, cx + (resize.getX() - cx) * 1.5f, cy + (resize.getY() - cy) * 1.5f);
		assertEquals(1.5f, avatar.getScaleX(), 0.01);
		// rotate the avatar, filter it
		activity.findViewById(R.id.fragment_background_bt_sub_rotate_cw).performClick();
		// The rotate click just above acts on the avatar, the item last touched, turning it a
		// quarter.
		assertEquals(90f, avatar.getRotation(), 0.01);
		// a pinch scales and turns the avatar once, however many moves reach the same spot
		pinch(image);
		// The pinch multiplies the current 1.5 by 80/100 to give 1.2, and adds its 10 degrees to
		// the 90 already set to give 100.
		assertEquals(1.2f, avatar.getScaleX(), 0.01);
		assertEquals(100f, avatar.getRotation(), 0.01);
		// Holding the old bitmap lets the wait detect the filtered one by identity once the image
		// view swaps it in.
		Bitmap before = avatar.getBitmap();
		view.onApplyFilterAvatar(1);
		Fixtures.waitFor(() -> ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap() != before);

		// the background: a touch inside it, then rotate and a 1:1 crop
		touch(view.ivCropBg, MotionEvent.ACTION_DOWN, view.ivCropBg.getCroppedBounds().centerX(), view.ivCropBg.getCroppedBounds().centerY());
		// The touch just above selects the background, so the same rotate button now turns it, and
		// its new intrinsic height equals the old width.
		int width = view.ivCropBg.getDrawable().getIntrinsicWidth();
		activity.findViewById(R.id.fragment_background_bt_sub_rotate_cw).performClick();
		assertEquals(width, view.ivCropBg.getDrawable().getIntrinsicHeight());
		activity.findViewById(R.id.fragment_background_bt_sub_crop_11).performClick();
		RectF crop = view.ivCropBg.getCroppedBounds();
		// A 1:1 crop leaves width and height equal within a pixel.
		assertEquals(crop.width(), crop.height(), 1);

		shadowOf(activity).clickMenuItem(R.id.menu_next);
		Intent share = next(activity);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		File saved = new File(share.getBundleExtra("args").getString("Gallery"));
		// The composite is written under the app's external Gallery folder as gallery_, digits and
		// .jpg.
		assertEquals(new File(activity.getExternalFilesDir(null), "Gallery"), saved.getParentFile());
		assertTrue(saved.getName().matches("gallery_\\d+\\.jpg"));
		Bitmap out = BitmapFactory.decodeStream(new FileInputStream(saved));
		// The saved JPEG has the crop's width within a pixel, and its metadata keeps the style id
		// from avatarArgs.
		assertEquals(Math.round(crop.width()), out.getWidth(), 1);
		assertEquals("style_01", ImageFiles.readGalleryMeta(saved.getPath()).getStyleId());
	}

	@Test
	public void addMeAddsAnotherSavedAvatarThatCanBeDeleted() throws Exception {
		BackgroundEditActivity activity = open();
		MetaData saved = new MetaData();
		// Saves a second avatar's metadata with a thumbnail of the test face, so the picker has
		// one saved entry to show.
		saved.setThumbnail("avatar_2.png", BitmapFactory.decodeStream(new FileInputStream(Fixtures.face())));
		saved.setScalePosition(new float[] {100, 100});
		saved.serializeObject(saved, false);
		activity.findViewById(R.id.fragment_background_bt_add_user).performClick();
		// Takes the picker request so its intent can be passed back with the result.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// a turn of the device rebuilds the picker's pages from their saved state
		ItemTabActivity tabs = Robolectric.buildActivity(ItemTabActivity.class,
				new Intent().putExtra("args", pick.getBundleExtra("args"))).setup().recreate().get();
		GridView grid = (GridView) tabs.findViewById(R.id.fragment_portfolio_gridview);
		// Waits for exactly one cell, the avatar written above.
		Fixtures.waitFor(() -> grid.getChildCount() == 1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertTrue(tabs.isFinishing());
		// The child count is taken before the result, so both the added avatar and its later
		// deletion can be counted.
		int children = activity.view.cropPreview.getChildCount();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(tabs).getResultIntent());
		// avatarView now refers to the newly added avatar, whose delete button is clicked below.
		AvatarView added = activity.view.avatarView;
		assertEquals(children + 1, activity.view.cropPreview.getChildCount());

		added.findViewById(R.id.me_view_iv_delete).performClick();
		// Deletion needs the positive button of a confirm dialog; the removal is then polled for.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Fixtures.waitFor(() -> activity.view.cropPreview.getChildCount() == children);
	}

	static InputTextActivity inputText(Activity activity) {
		// Peeks rather than takes, so done can still consume the same request when it returns the
		// result.
		Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(InputTextActivity.class, intent).setup().get();
	}

	static UserTextView done(BackgroundEditActivity activity, InputTextActivity input) {
		input.findViewById(R.id.activity_input_text_ib_done).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
		// Returns the preview's last child, where a new label is appended; on an edit the existing
		// label is returned instead.
		return (UserTextView) activity.view.cropPreview.getChildAt(activity.view.cropPreview.getChildCount() - 1);
	}

	@Test
	public void addsTextInAppFontColourAndAlphaThenEditsIt() throws Exception {
		// Unpacks the fonts archive first so the font list holds the app font beside the system
		// ones.
		AppUtils.unzip(AssetCopier.copyFontsZip().getAbsolutePath(), "fonts.zip");
		BackgroundEditActivity activity = open();
		activity.findViewById(R.id.fragment_background_bt_text).performClick();
		InputTextActivity input = inputText(activity);
		((TextView) input.findViewById(R.id.activity_input_text_et_text)).setText("Hi");
		ListView fonts = (ListView) input.findViewById(R.id.activity_input_text_lv_font);
		// the three system fonts, then appdata's font from fonts.zip; the font keeps the alpha set before it
		assertEquals(4, fonts.getCount());
		((SeekBar) input.findViewById(R.id.color_picker_view_seek_alpha)).setProgress(40);
		// Position 3 is the app font that follows the three system fonts.
		fonts.performItemClick(null, 3, 3);
		((GridView) input.findViewById(R.id.color_picker_view_grid_color)).performItemClick(null, 1, 1);
		// The assertions expect colour cell 1 to give black and alpha progress 40 to give an alpha
		// of 153.
		UserTextView label = done(activity, input);
		TextView shown = (TextView) label.findViewById(R.id.user_text_view_tv_auto_resize);
		assertEquals("Hi", shown.getText().toString());
		assertEquals(Color.argb(153, 0, 0, 0), shown.getCurrentTextColor());
		assertEquals("DejaVu Sans Bold", label.getFont().getName());
		pinch(shown);
		// The same pinch on an unscaled label gives 0.8 and 10 degrees.
		assertEquals(0.8f, label.getScaleX(), 0.01);
		assertEquals(10f, label.getRotation(), 0.01);

		// a double tap on the text opens the input on its font, colour and alpha
		activity.view.onInputText(label.getFont());
		input = inputText(activity);
		// The reopened input comes back on the stored alpha progress of 40.
		assertEquals(40, ((SeekBar) input.findViewById(R.id.color_picker_view_seek_alpha)).getProgress());
		((TextView) input.findViewById(R.id.activity_input_text_et_text)).setText("Hello");
		// Editing changes the existing label in place rather than adding one, and its colour and
		// alpha are kept.
		assertSame(label, done(activity, input));
		assertEquals("Hello", shown.getText().toString());
		assertEquals(Color.argb(153, 0, 0, 0), shown.getCurrentTextColor());
	}
}

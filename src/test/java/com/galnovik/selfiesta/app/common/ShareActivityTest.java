package com.galnovik.selfiesta.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.GridView;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.app.sticker.StickerGridActivity;
import com.galnovik.selfiesta.util.ImageFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
	static void install(ComponentName app) throws Exception {
		ShadowPackageManager pm = shadowOf(Fixtures.context().getPackageManager());
		pm.addActivityIfNotPresent(app);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("image/*");
		pm.addIntentFilterForActivity(app, filter);
	}

	/**
	 * Tests may call install for extra apps before this, as the gallery test does, so those apps
	 * are present when the grid is built.
	 */
	public static ShareActivity open(Bundle args) throws Exception {
		Fixtures.installContent();
		install(new ComponentName("com.twitter.android", "com.twitter.Composer"));
		Intent intent = new Intent(Fixtures.context(), ShareActivity.class).putExtra("args", args);
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	@Test
	public void savesSharesAndGoesOnFromAnAvatar() throws Exception {
		Fixtures.installContent();
		// The avatar file goes into internal "Avatars" under the same name that is passed in args.
		ImageFiles.saveToInternal(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), "Avatars", "avatar_1.png", Bitmap.CompressFormat.PNG);
		Bundle args = new Bundle();
		args.putInt("share_type", ShareActivity.ShareType.Avatar.ordinal());
		args.putString("avatar", "avatar_1.png");
		args.putString("styleId", "style_01");
		args.putString("gender", "female");
		ShareActivity share = open(args);
		GridView apps = (GridView) share.findViewById(R.id.activity_share_gv_apps);
		// One registered app gives three grid entries, used below as save (0), the app (1) and
		// chooser (2).
		assertEquals(3, apps.getAdapter().getCount());
		apps.performItemClick(null, 0, 0);
		// Saving runs in the background, so the test waits for the success toast before listing
		// the directory.
		Fixtures.waitFor(() -> ShadowToast.showedToast(share.getString(R.string.toast_save_succeed)));
		// Saves land under external Pictures/<app_name>. The file is named avatar_<digits>.png,
		// and its gallery meta keeps the style id.
		File dir = new File(android.os.Environment.getExternalStorageDirectory(), "Pictures/" + share.getString(R.string.app_name));
		File saved = dir.listFiles()[0];
		assertTrue(saved.getName().matches("avatar_\\d+\\.png"));
		assertEquals("style_01", ImageFiles.readGalleryMeta(saved.getPath()).getStyleId());

		apps.performItemClick(null, 1, 1);
		Intent send = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.twitter.android", send.getPackage());
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
		apps.performItemClick(null, 2, 2);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());

		// Home shows a dialog. Its item 1 starts MainActivity with isCamera set to true.
		shadowOf(share).clickMenuItem(R.id.menu_home);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(share).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), camera.getComponent().getClassName());
		assertTrue(camera.getBundleExtra("args").getBoolean("isCamera"));
	}

	@Test
	public void doneAfterAStickerSavesItAndReturnsToTheGrid() throws Exception {
		Bundle args = new Bundle();
		args.putInt("share_type", ShareActivity.ShareType.Sticker.ordinal());
		// The sticker path is a file saved to Pictures. close_sticker makes done return to the
		// grid.
		args.putString("sticker", ImageFiles.saveToPictures(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG).getPath());
		args.putBoolean("close_sticker", true);
		ShareActivity share = open(args);
		shadowOf(share).clickMenuItem(R.id.menu_done);
		Intent grid = shadowOf(share).getNextStartedActivity();
		assertEquals(StickerGridActivity.class.getName(), grid.getComponent().getClassName());
		// The grid is reached with CLEAR_TOP. The sticker list for the app name grows to one entry
		// asynchronously.
		assertTrue((grid.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		Fixtures.waitFor(() -> ImageFiles.listStickers(share.getString(R.string.app_name)).size() == 1);
	}

	@Test
	public void composedPictureSharesItsOwnFile() throws Exception {
		Bundle args = new Bundle();
		args.putInt("share_type", ShareActivity.ShareType.Gallery.ordinal());
		args.putString("Gallery", ImageFiles.saveToExternalGallery(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), "gallery_1.jpg"));
		// a mail app, on a device with no default SMS app
		install(new ComponentName("com.android.email", "com.android.email.Compose"));
		ShareActivity share = open(args);
		((GridView) share.findViewById(R.id.activity_share_gv_apps)).performItemClick(null, 2, 2);
		Intent send = shadowOf(share).getNextStartedActivity();
		assertEquals("com.android.email", send.getPackage());
		assertEquals(args.getString("Gallery"), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}
}

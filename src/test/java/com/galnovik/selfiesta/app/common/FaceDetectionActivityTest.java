/*
 * Robolectric tests that run MainActivity through face detection for a photo picked from the
 * gallery, a captured photo file, and a plain gray image that holds no face. The capture helper
 * builds the "args" bundle with an image type and a file URI and then calls open. open returns
 * once detection has either filled the pager or raised a dialog. userFace then reads the detected
 * face from the first page's fragment arguments. The recent photo file is checked by length and
 * bytes after each detection, because it is written in the background.
 */
package com.galnovik.selfiesta.app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.control.ManualControlActivity;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.ImageFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectionActivityTest {

	/**
	 * Waits for either outcome: the pager gets an adapter when a face is found, or an alert dialog
	 * appears when none is. Without this wait, the assertions would run before the background
	 * detection ends.
	 */
	private static MainActivity open(Intent intent) throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_main_viewpager);
		Fixtures.waitFor(() -> pager.getAdapter() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
		return activity;
	}

	private static MainActivity capture(File photo) throws Exception {
		Fixtures.installContent();
		Fixtures.installCascades();
		Bundle args = new Bundle();
		// The image type travels as an enum ordinal, so the receiver must read an int and map it
		// back through the same enum order.
		args.putInt("imageType", FaceDetectionActivity.ImageType.CAPTURE.ordinal());
		args.putString("path", "file://" + photo.getAbsolutePath());
		return open(new Intent(Fixtures.context(), MainActivity.class).putExtra("args", args));
	}

	/**
	 * Assumes the pager already has an adapter, so it is only valid after open saw a face rather
	 * than a dialog.
	 */
	private static UserFace userFace(MainActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_main_viewpager);
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getArguments().getParcelable("userFace");
	}

	@Test
	public void picksGalleryPhotoAndDetectsItsFace() throws Exception {
		MainActivity main = Fixtures.main();
		main.findViewById(R.id.activity_main_ll_album).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// No real provider serves this URI. The shadow resolver's supplier makes reads of it
		// return the face.png test resource.
		Uri uri = Uri.parse("content://com.example.picker/photos/7");
		shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> getClass().getResourceAsStream("/face.png"));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// Main finishes itself after passing on the pick, and the intent it starts carries the
		// GALLERY ordinal and the URI string.
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		Bundle args = next.getBundleExtra("args");
		assertEquals(FaceDetectionActivity.ImageType.GALLERY.ordinal(), args.getInt("imageType"));
		assertEquals(uri.toString(), args.getString("path"));

		MainActivity picked = open(next);
		// The picked content is worked on from a temp_ copy in the cache dir, so picked.path is a
		// plain file path.
		assertTrue(userFace(picked) != null && picked.path.startsWith(picked.getCacheDir() + "/temp_"));
		File recent = new File(ImageFiles.recentPhotoPath());
		byte[] kept = Files.readAllBytes(new File(picked.path).toPath());
		// The recent photo is written asynchronously, so the test waits until its length matches
		// the copy before comparing anything.
		Fixtures.waitFor(() -> recent.length() == kept.length);

		// the demo's model photo, handed on as the demo does, is not kept as the recent photo
		File model = new File(main.getFilesDir(), "main_model.jpg");
		Files.copy(main.getAssets().open("main_model.jpg"), model.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Bundle demo = new Bundle();
		demo.putInt("imageType", FaceDetectionActivity.ImageType.GALLERY.ordinal());
		demo.putString("path", "file://" + model);
		demo.putBoolean("is_demo", true);
		assertTrue(userFace(open(new Intent(main, MainActivity.class).putExtra("args", demo))) != null);
		// A fixed pause gives any background write time to land, so the byte comparison shows the
		// recent photo still holds the gallery copy.
		Thread.sleep(500);
		assertArrayEquals(kept, Files.readAllBytes(recent.toPath()));
	}

	@Test
	public void buildsCutCartoonFaceAndKeepsPhotoAsRecent() throws Exception {
		File photo = Fixtures.face();
		UserFace face = userFace(capture(photo));

		// The face data decodes as an image whose corner pixel (0,0) is fully transparent.
		Bitmap png = BitmapFactory.decodeByteArray(face.getFaceData(), 0, face.getFaceData().length);
		int[] lip = face.getBottomLipPoint();
		int[] glass = face.getGlassPoint();
		// Cleared outside the cut line, drawn inside it, between the glasses and the lip.
		assertEquals(0, Color.alpha(png.getPixel(0, 0)));
		assertEquals(255, Color.alpha(png.getPixel(glass[0], (glass[1] + lip[1]) / 2)));
		List<Point> points = face.getFacePoints();
		// This is the x gap between face points 38 and 39. It must be positive, smaller than the
		// eye distance, and the eye distance must be less than the image width.
		int pupils = points.get(39).x - points.get(38).x;
		assertTrue(pupils > 0 && face.getDistanceOfEyes() > pupils && face.getDistanceOfEyes() < png.getWidth());
		assertTrue(glass[1] < lip[1] && lip[1] < png.getHeight());

		File recent = new File(ImageFiles.recentPhotoPath());
		// The captured file itself becomes the recent photo, byte for byte.
		Fixtures.waitFor(() -> recent.length() == photo.length());
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(recent.toPath()));
	}

	@Test
	public void offersManualPlacementWhenNoFaceIsFound() throws Exception {
		// A uniform 300x400 gray PNG gives detection nothing to find, so the no-face dialog is
		// expected.
		File plain = new File(Fixtures.context().getFilesDir(), "plain.png");
		Bitmap gray = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		gray.eraseColor(Color.GRAY);
		try (FileOutputStream out = new FileOutputStream(plain)) {
			gray.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainActivity main = capture(plain);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.dialog_msg_detection), shadowOf(dialog).getMessage().toString());

		// The positive button's work is posted, so the main looper is idled before reading the
		// started ManualControlActivity intent.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent manual = shadowOf(main).getNextStartedActivity();
		assertEquals(ManualControlActivity.class.getName(), manual.getComponent().getClassName());
		assertTrue(new File(manual.getBundleExtra("args").getString("path")).exists());
		// Closed without a face: the recent photo comes back; placed: the manual screen opened a new main.
		shadowOf(main).receiveResult(manual, Activity.RESULT_CANCELED, null);
		assertEquals("file://" + ImageFiles.recentPhotoPath(),
				shadowOf(main).getNextStartedActivity().getBundleExtra("args").getString("path"));
		shadowOf(main).receiveResult(manual, Activity.RESULT_OK, null);
		assertNull(shadowOf(main).getNextStartedActivity());

		// Reopening the dialog and pressing the negative button shows the select-photo toast.
		main.showDialog();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(main.getString(R.string.label_select_photo), ShadowToast.getTextOfLatestToast());
	}
}

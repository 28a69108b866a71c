/*
 * Tests the front-camera screen. Synthetic preview frames switch the face-detection hints, and a
 * taken and confirmed photo opens the main screen. Back after taking returns to the live preview.
 * With gallery saving off, the confirm step writes a turned, downsampled file elsewhere.
 * takeAndConfirm, also used by the background camera test, clicks take, hands over a JPEG of the
 * test face and confirms.
 */
package com.galnovik.selfiesta.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.View;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	// A 640x480 NV21 frame as the front camera gives it: the portrait turned on its side, grey chroma.
	private static byte[] frame(boolean face) {
		// A mid-grey portrait 480 wide by 640 tall, left blank when no face is wanted.
		Mat portrait = new Mat(640, 480, CvType.CV_8UC1, new Scalar(128));
		if (face) {
			Mat photo = Imgcodecs.imread("src/test/resources/face.png", Imgcodecs.IMREAD_GRAYSCALE);
			// Rows 0 to 427 and columns 96 to 416 of the face, 320 by 427, are close to the 3:4
			// shape of 480 by 640 and are scaled to fill the portrait.
			Imgproc.resize(photo.submat(0, 427, 96, 416), portrait, new Size(480, 640));
		}
		// Flipping both axes turns the portrait a half; the transpose below then lays it on its
		// side as a 640 by 480 luma plane.
		Core.flip(portrait, portrait, -1);
		// 720 rows of 640 bytes: 480 rows of luma, then 240 rows of interleaved chroma. All bytes
		// are 128, so the frame has no colour. 720 × 640 = 460800 bytes, 1.5 per pixel.
		Mat nv21 = new Mat(720, 640, CvType.CV_8UC1, new Scalar(128));
		Core.transpose(portrait, nv21.submat(0, 480, 0, 640));
		byte[] data = new byte[720 * 640];
		nv21.get(0, 0, data);
		return data;
	}

	private static CameraActivity open(Bundle args) {
		Intent intent = new Intent(Fixtures.context(), CameraActivity.class).putExtra("args", args);
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		// No real surface exists, so the texture callback is raised by hand with a 480 by 800
		// size.
		activity.onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 800);
		return activity;
	}

	/** Takes a photo of the test face and confirms it. */
	static void takeAndConfirm(CommonCameraActivity activity) throws Exception {
		activity.ibTake.performClick();
		// Waits until the confirm button shows before supplying the picture.
		Fixtures.waitFor(() -> activity.btConfirm.getVisibility() == View.VISIBLE);
		// The camera's JPEG (the shadow's takePicture hands over no bytes).
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		BitmapFactory.decodeStream(new FileInputStream("src/test/resources/face.png")).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		activity.onPictureTaken(jpeg.toByteArray(), activity.camera);
		activity.btConfirm.performClick();
		// The activity finishes after confirming, and the wait allows that to happen later.
		Fixtures.waitFor(activity::isFinishing);
	}

	@Test
	public void checksFramesTakesAndOpensMainWithPhoto() throws Exception {
		Bundle args = new Bundle();
		args.putBoolean("fail_to_detection", true);
		CameraActivity activity = open(args);

		// A grey frame with no face should show the failure hint; the face frame then swaps it for
		// the success hint.
		shadowOf(activity.camera).invokePreviewCallback(frame(false));
		Fixtures.waitFor(() -> activity.tvDetectFail.getVisibility() == View.VISIBLE);
		shadowOf(activity.camera).invokePreviewCallback(frame(true));
		Fixtures.waitFor(() -> activity.tvDetectSuccess.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.tvDetectFail.getVisibility());

		takeAndConfirm(activity);

		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		Bundle result = main.getBundleExtra("args");
		assertEquals(0, result.getInt("imageType"));
		// The fail_to_detection flag given in args is passed on to the main screen.
		assertTrue(result.getBoolean("fail_to_detection"));
		String path = result.getString("path");
		assertTrue(path, path.matches("file://.*/DCIM/Camera/selfiesta_\\d+\\.png"));
		assertEquals(256, BitmapFactory.decodeStream(new FileInputStream(path.substring(7))).getWidth());
	}

	@Test
	public void backAfterTakingRetakes() throws Exception {
		CameraActivity activity = open(new Bundle());
		activity.ibTake.performClick();
		Fixtures.waitFor(() -> activity.btConfirm.getVisibility() == View.VISIBLE);
		activity.onBackPressed();
		Fixtures.waitFor(() -> activity.ibTake.getVisibility() == View.VISIBLE && activity.btConfirm.getVisibility() == View.GONE);
		// Back after taking cancels the shot rather than leaving: the activity stays, the taken
		// data is cleared and isOrientation is set again.
		assertTrue(!activity.isFinishing() && activity.takenData == null && activity.isOrientation);
	}

	@Test
	public void savesToCacheWhenGallerySavingIsOff() throws Exception {
		// Gallery saving is read from this preference file and is turned off before the activity
		// starts.
		Fixtures.context().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
				.putBoolean("pref_save_to_gallery", false).commit();
		CameraActivity activity = open(new Bundle());
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// white above, black below
		Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		// A default Paint draws black, filling the lower 10 rows.
		new Canvas(photo).drawRect(0, 10, 40, 20, new Paint());
		photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// The photo data is set directly instead of coming through the camera.
		activity.takenData = jpeg.toByteArray();
		// held upside down and a little turned
		activity.rotation = 200;
		ConfirmTask confirm = new ConfirmTask(activity);
		// The task's steps are called on the test thread, so the result is ready without waiting.
		confirm.onPreExecute();
		String path = confirm.doInBackground().getString("path");
		File file = new File(path.substring(7));
		assertTrue(path, !path.contains("DCIM") && file.exists());
		// Turned a half: 20 wide after the sampling by two, black now above.
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(file));
		// A width of 20 tells a half turn from a quarter: a half keeps 40 wide, halved to 20 by
		// sampling, while a quarter gives 20, halved to 10. The dark pixel near the top shows the
		// image was turned and not left upright.
		assertEquals(20, saved.getWidth());
		assertTrue(Color.red(saved.getPixel(10, 2)) < 128);
	}
}

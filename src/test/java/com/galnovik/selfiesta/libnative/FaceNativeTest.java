/*
 * Exercises native face code on the JVM under Robolectric; the static block loads OpenCV and both
 * native libraries before any test runs. Stasm.FindFaceLandmarks takes scale factors and an image
 * path, reads cascade files copied from raw resources, and returns flattened x,y pairs. On failure
 * it returns a pair of negative codes instead. DetectionBasedTracker is built from a cascade file
 * and fills a MatOfRect with the faces it finds in a grayscale Mat.
 */
package com.galnovik.selfiesta.libnative;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galnovik.selfiesta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Scalar;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class FaceNativeTest {
	static {
		OpenCVLoader.initDebug();
		System.loadLibrary("stasm");
		System.loadLibrary("detection_based_tracker");
	}

	/**
	 * This is a relative path resolved against the working directory, so the tests must run from
	 * the module root.
	 */
	private final String face = new File("src/test/resources/face.png").getAbsolutePath();

	// Copies a raw cascade into the app dir, as the app does before a search.
	private File copyRaw(int raw, String dir, String name) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getDir creates the private directory if needed. REPLACE_EXISTING lets every test repeat
		// the copy without failing.
		File file = new File(context.getDir(dir, Context.MODE_PRIVATE), name);
		Files.copy(context.getResources().openRawResource(raw), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return file;
	}

	private void copyFaceModels() throws Exception {
		// Each landmark test calls copyFaceModels first, so the three cascades sit in "jfdata"
		// under the names the search opens.
		copyRaw(R.raw.haarcascade_frontalface_alt2, "jfdata", "haarcascade_frontalface_alt2.xml");
		copyRaw(R.raw.haarcascade_mcs_lefteye, "jfdata", "haarcascade_mcs_lefteye.xml");
		copyRaw(R.raw.haarcascade_mcs_righteye, "jfdata", "haarcascade_mcs_righteye.xml");
	}

	@Test
	public void findsScaledLandmarksOfFace() throws Exception {
		copyFaceModels();
		int[] points = Stasm.FindFaceLandmarks(2f, 2f, face);
		// 154 ints are 77 points, each stored as x at index 2i and y at 2i+1.
		assertEquals(154, points.length);
		// The face in the photo lies in x 170-280, y 60-180; points come at twice that.
		for (int pupil : new int[] { 38, 39 }) {
			// With scale 2, x must fall between 340 and 560 (170–280 doubled) and y between 120
			// and 360 (60–180 doubled).
			assertTrue(points[2 * pupil] > 340 && points[2 * pupil] < 560);
			assertTrue(points[2 * pupil + 1] > 120 && points[2 * pupil + 1] < 360);
		}
		assertTrue(points[2 * 38] < points[2 * 39]);
		// Point 74 must lie lower in the image (larger y) than point 52.
		assertTrue(points[2 * 74 + 1] > points[2 * 52 + 1]);
	}

	@Test
	public void reportsMissingImageAndMissingFace() throws Exception {
		copyFaceModels();
		// An unreadable path gives {-1, -1}.
		assertArrayEquals(new int[] { -1, -1 }, Stasm.FindFaceLandmarks(1f, 1f, "/nonexistent.png"));
		File plain = File.createTempFile("plain", ".png");
		Imgcodecs.imwrite(plain.getPath(), new Mat(240, 320, CvType.CV_8UC1, new Scalar(128)));
		// A uniform grey 320×240 image has no face, which gives {-3, -3}.
		assertArrayEquals(new int[] { -3, -3 }, Stasm.FindFaceLandmarks(1f, 1f, plain.getPath()));
	}

	@Test
	public void trackerFindsFaceInGrayFrame() throws Exception {
		File cascade = copyRaw(R.raw.lbpcascade_frontalface, "cascade", "lbpcascade_frontalface.xml");
		DetectionBasedTracker tracker = new DetectionBasedTracker(cascade.getAbsolutePath(), 0);
		Mat gray = Imgcodecs.imread(face, Imgcodecs.IMREAD_GRAYSCALE);
		// The minimum face size is 20% of the image height, rounded to whole pixels.
		tracker.setFaceSize(Math.round(gray.rows() * 0.2f));
		MatOfRect faces = new MatOfRect();
		tracker.detect(gray, faces);
		assertTrue(faces.toArray().length > 0);
	}
}

/*
 * Runs face landmark detection off the main thread for FaceDetectionActivity, reading its src
 * bitmap and path and writing path back on a retry. The image is scaled, the native Stasm search
 * returns a flat array of x,y pairs or a negative status pair, and the landmarks and the image are
 * rotated around the nose tip before a UserFace is built. onPostExecute then either saves the
 * recent photo and passes the face on, or marks the failure and shows the activity's dialog.
 */
package com.galnovik.selfiesta.app.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.libnative.Stasm;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.GeometryUtils;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class FaceDetectionTask extends AsyncTask<Void, Integer, UserFace> {

	final FaceDetectionActivity activity;

	FaceDetectionTask(FaceDetectionActivity faceDetectionActivity) {
		super();
		activity = faceDetectionActivity;
	}

	@Override
	protected UserFace doInBackground(Void... params) {
		UserFace userFace = null;

		if (activity.src != null) {
			AppLog.debug("Original Image: " + activity.src.getWidth() + "X"
					+ activity.src.getHeight());

			// The search runs on the file at activity.path with this scale, and the points it
			// returns are later used as coordinates on scaledImage, not on src.
			float scale = BitmapUtils.getScaleFactor(activity.src);

			// Scaled Image
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			Bitmap scaledImage = Bitmap.createBitmap(activity.src, 0, 0,
					activity.src.getWidth(), activity.src.getHeight(), matrix,
					true);
			AppLog.debug("Scaled Image: " + scaledImage.getWidth() + "X"
					+ scaledImage.getHeight() + " " + scale);

			// **** Face algorithms processing ****
			int[] points = null;
			try {
				// A missing native library is caught here, which leaves points null so the task
				// returns null and the failure dialog is shown.
				points = Stasm.FindFaceLandmarks(scale, scale, activity.path);
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			}

			AppLog.debug("파일 경로 : " + activity.path);

			// A null or empty result falls through every branch and leaves userFace null; the
			// first two status pairs only log and also end with null.
			if (points == null || points.length == 0) {

			} else if (points[0] == -1 && points[1] == -1) {
				AppLog.error("Cannot load image file");
			} else if (points[0] == -2 && points[1] == -2) {
				AppLog.error("Error in stasm_search_single!");
			} else {

				// When no face is found, the scaled bitmap is written as a JPEG and searched again
				// at scale 1.0, because that file already has the scaled size; activity.path now
				// points at the copy for later steps.
				if (points[0] == -3 && points[1] == -3) {
					AppLog.error("No face found");

					// Save Scaled Image
					File scaledImageFile = ImageFiles.saveToPictures(
							scaledImage, Bitmap.CompressFormat.JPEG);
					activity.path = scaledImageFile.getAbsolutePath();
					try {
						points = Stasm.FindFaceLandmarks(1.0f, 1.0f,
								activity.path);
					} catch (UnsatisfiedLinkError e) {
						e.printStackTrace();
					}
					// If the retry throws, points still holds the first -3 result, so this returns
					// null, as it does for an empty result or any status code of the retry.
					if (points == null || points.length == 0 || points[0] < 0 && points[0] == points[1]) {
						return userFace;
					}

				}

				// Fixed indices into the flat array: pairs 38 and 39 (elements 76 to 79) give the
				// eye points and pair 52 (elements 104 and 105) the rotation centre, so the array
				// needs at least 106 elements.
				Point eyeLeft = new Point(points[76], points[77]);
				Point eyeRight = new Point(points[78], points[79]);
				int nose_tip_x = points[104];
				int nose_tip_y = points[105];

				List<Point> pointFace = new ArrayList<Point>();

				float degree = GeometryUtils.angleBetween(eyeLeft, eyeRight);

				// Walks the array in x,y pairs, so a 10-element array gives 5 points and a
				// trailing odd element is ignored; each point is rotated with the same angle and
				// centre as the bitmap below.
				for (int i = 0, len = points.length; i < len / 2; i++) {
					Point pt = new Point(points[i * 2], points[i * 2 + 1]);
					pt = GeometryUtils.rotatePoint(pt, -degree, nose_tip_x,
							nose_tip_y);

					pointFace.add(pt);
				}

				// Rotating the bitmap by the same angle around the same centre keeps the rotated
				// landmarks on the matching pixels.
				Bitmap rotatedBitmap = BitmapUtils.rotateAround(scaledImage,
						-degree, nose_tip_x, nose_tip_y);

				// If building the UserFace throws, userFace stays null and the activity shows the
				// failure dialog.
				try {
					userFace = new UserFace(activity, rotatedBitmap, pointFace);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return userFace;

	}

	@Override
	protected void onPostExecute(UserFace userFace) {
		super.onPostExecute(userFace);

		// Three outcomes: no source image closes the screen, a face saves the recent photo and
		// continues, and null from any failure path sets isFailToDetection, which
		// RetryClickListener reads, before the dialog opens.
		if (activity.src == null) {
			Toast.makeText(activity, "Image not loaded.", Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		} else if (userFace != null) {
			activity.saveRecentPhoto();
			activity.postExecute(userFace);
		} else {
			activity.isFailToDetection = true;
			activity.showDialog();
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		activity.preExecute();

		if (activity.src == null) {
			Toast.makeText(activity, "Image not loaded.", Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		}

	}
}

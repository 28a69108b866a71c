// Stand-in for the native stasm library: libstasm.so (stubs/native) hands FindFaceLandmarks here. No served
// package finds Stasm's landmarks, so this finds the face and the eyes with the cascades that the app copies
// into its jfdata dir and fits a fixed 77-point face template (Stasm's point order) to the two pupils.
// It is a template fit, not Stasm's shape search: the contours follow a mean face, not this face.
package stubs.face;

import android.app.ActivityThread;
import android.content.Context;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

import java.io.File;

public class StasmStandIn {
	// x,y of the 77 points in hundredths of the distance between the pupils, from the pupils' midpoint,
	// y down, the image's left first: temples 0/12 and jaw 1-11, forehead 13-15, eyebrows 16-21/22-27,
	// eyelids 28/29, eyes 30-37/40-47 (inner, top, outer, bottom), pupils 38/39, nose 48-58 (tip 52),
	// mouth 59-76 (corners 59/65, upper lip 59-65, inner lips 66-71, lower lip 72-76, bottom 74).
	private static final int[] TEMPLATE = {
		-105, -10, -101, 38, -91, 83, -74, 121, -53, 150, -27, 169, 0, 175,
		27, 169, 53, 150, 74, 121, 91, 83, 101, 38, 105, -10,
		80, -95, 0, -125, -80, -95,
		-20, -28, -52, -38, -85, -26, -68, -28, -50, -30, -22, -21,
		22, -21, 20, -28, 52, -38, 85, -26, 68, -28, 50, -30,
		-50, -16, 50, -16,
		-27, 2, -38, -7, -50, -9, -62, -7, -73, 0, -62, 6, -50, 8, -38, 6,
		-50, 0, 50, 0,
		27, 2, 38, -7, 50, -9, 62, -7, 73, 0, 62, 6, 50, 8, 38, 6,
		12, 15, 15, 45, -12, 15, -15, 45, 0, 70, 0, 40, 27, 70, 13, 80, 0, 83, -13, 80, -27, 70,
		-40, 112, -27, 104, -10, 100, 0, 102, 10, 100, 27, 104, 40, 112,
		22, 111, 0, 112, -22, 111, -22, 114, 0, 116, 22, 114,
		30, 121, 15, 126, 0, 128, -15, 126, -30, 121,
	};

	static int[] findFaceLandmarks(float scaleX, float scaleY, String path) {
		Mat gray = Imgcodecs.imread(path, Imgcodecs.IMREAD_GRAYSCALE);
		if (gray.empty()) {
			return new int[] { -1, -1 };
		}
		File dir = ActivityThread.currentApplication().getDir("jfdata", Context.MODE_PRIVATE);
		CascadeClassifier faces = new CascadeClassifier(new File(dir, "haarcascade_frontalface_alt2.xml").getPath());
		// The subject's right eye is on the image's left, where Stasm's left pupil is.
		CascadeClassifier leftEyes = new CascadeClassifier(new File(dir, "haarcascade_mcs_righteye.xml").getPath());
		CascadeClassifier rightEyes = new CascadeClassifier(new File(dir, "haarcascade_mcs_lefteye.xml").getPath());
		if (faces.empty() || leftEyes.empty() || rightEyes.empty()) {
			return new int[] { -2, -2 };
		}
		Imgproc.equalizeHist(gray, gray);
		int min = Math.min(gray.cols(), gray.rows()) / 10;
		Rect face = largest(faces, gray, new Size(min, min));
		if (face == null) {
			return new int[] { -3, -3 };
		}
		int top = face.y + face.height / 5, half = face.width / 2;
		Point left = pupil(leftEyes, gray, new Rect(face.x, top, half, face.height * 2 / 5),
				new Point(face.x + 0.3 * face.width, face.y + 0.36 * face.height));
		Point right = pupil(rightEyes, gray, new Rect(face.x + half, top, half, face.height * 2 / 5),
				new Point(face.x + 0.7 * face.width, face.y + 0.36 * face.height));

		double dx = (right.x - left.x) / 100, dy = (right.y - left.y) / 100;
		double cx = (left.x + right.x) / 2, cy = (left.y + right.y) / 2;
		int[] points = new int[TEMPLATE.length];
		for (int i = 0; i < points.length; i += 2) {
			int u = TEMPLATE[i], v = TEMPLATE[i + 1];
			points[i] = (int) Math.round((cx + dx * u - dy * v) * scaleX);
			points[i + 1] = (int) Math.round((cy + dy * u + dx * v) * scaleY);
		}
		return points;
	}

	private static Rect largest(CascadeClassifier cascade, Mat gray, Size minSize) {
		MatOfRect found = new MatOfRect();
		cascade.detectMultiScale(gray, found, 1.1, 3, 0, minSize, new Size());
		Rect best = null;
		for (Rect r : found.toArray()) {
			if (best == null || r.area() > best.area()) {
				best = r;
			}
		}
		return best;
	}

	// The centre of the largest eye found in the area, else the given guess.
	private static Point pupil(CascadeClassifier cascade, Mat gray, Rect area, Point guess) {
		Rect eye = largest(cascade, gray.submat(area), new Size());
		return eye == null ? guess : new Point(area.x + eye.x + eye.width / 2.0, area.y + eye.y + eye.height / 2.0);
	}
}

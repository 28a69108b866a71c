// Stand-in for the native detection_based_tracker library: libdetection_based_tracker.so (stubs/native)
// hands each call here, and OpenCV's Java cascade classifier finds the faces.
package stubs.face;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Size;
import org.opencv.objdetect.CascadeClassifier;

import java.util.ArrayList;
import java.util.List;

public class TrackerStandIn {
	// A handle is an index into this list, plus one.
	private static final List<TrackerStandIn> trackers = new ArrayList<>();

	private final CascadeClassifier classifier;
	private int faceSize;

	private TrackerStandIn(String cascadeName, int minFaceSize) {
		classifier = new CascadeClassifier(cascadeName);
		faceSize = minFaceSize;
	}

	static synchronized long create(String cascadeName, int minFaceSize) {
		trackers.add(new TrackerStandIn(cascadeName, minFaceSize));
		return trackers.size();
	}

	static synchronized void setFaceSize(long handle, int size) {
		trackers.get((int) handle - 1).faceSize = size;
	}

	static synchronized void destroy(long handle) {
		trackers.set((int) handle - 1, null);
	}

	static synchronized void detect(long handle, long image, long faces) {
		TrackerStandIn t = trackers.get((int) handle - 1);
		t.classifier.detectMultiScale(new CallerMat(image), new CallerRects(faces), 1.1, 3, 0,
				new Size(t.faceSize, t.faceSize), new Size());
	}

	// The caller's Mats, taken by address: the caller frees them, so these wrappers never do.
	static class CallerMat extends Mat {
		CallerMat(long addr) {
			super(addr);
		}

		@Override
		protected void finalize() {
		}
	}

	static class CallerRects extends MatOfRect {
		CallerRects(long addr) {
			super(addr);
		}

		@Override
		protected void finalize() {
		}
	}
}

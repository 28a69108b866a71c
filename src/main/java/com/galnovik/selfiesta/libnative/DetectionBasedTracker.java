package com.galnovik.selfiesta.libnative;

import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;

public class DetectionBasedTracker {

    static private native long nativeCreateObject(String cascadeName, int minFaceSize);

    private static native void nativeDetect(long thiz, long inputImage, long faces);

    private static native void nativeSetFaceSize(long thiz, int size);

    private static native void nativeDestroyObject(long thiz);


    public DetectionBasedTracker(String cascadeName, int minFaceSize) {
	// The handle returned here is passed to every native call.
	nativeObj = nativeCreateObject(cascadeName, minFaceSize);
    }

    public void setFaceSize(int size) {
	nativeSetFaceSize(nativeObj, size);
    }

    public void detect(Mat imageGray, MatOfRect faces) {
	nativeDetect(nativeObj, imageGray.getNativeObjAddr(), faces.getNativeObjAddr());
    }

    public void release() {
	nativeDestroyObject(nativeObj);
	nativeObj = 0;
    }

    /**
     * Field initialisers run before the constructor body, so this 0 never overwrites the handle
     * set in the constructor.
     */
    private long nativeObj = 0;
}

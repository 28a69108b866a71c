// Stand-in for OpenCV's Android OpenCVLoader: loads the desktop natives of org.openpnp:opencv.
package org.opencv.android;

public class OpenCVLoader {

    /** Loads the OpenCV natives; false if they cannot be loaded. */
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}

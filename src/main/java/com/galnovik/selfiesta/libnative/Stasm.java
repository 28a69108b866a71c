package com.galnovik.selfiesta.libnative;

/**
 * Native binding for face landmark detection.
 */
public class Stasm {
    /**
     * The native library must be loaded before this is called, or the call throws
     * UnsatisfiedLinkError.
     */
    public native static int[] FindFaceLandmarks(float scaleX, float scaleY, String imagePath);
}

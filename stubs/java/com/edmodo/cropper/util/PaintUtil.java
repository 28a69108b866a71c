// Stand-in for the Edmodo cropper's util.PaintUtil: the crop window's stroke thicknesses.
package com.edmodo.cropper.util;

public class PaintUtil {

    /** Thickness of the corner marks, in dp. */
    public static float getCornerThickness() {
        return 5f;
    }

    /** Thickness of the window's border, in dp. */
    public static float getLineThickness() {
        return 3f;
    }
}

package com.rensalor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Scales bitmaps down and blurs them with the best available {@link BlurEngine}.
 */
public class BlurProcessor {

    private float scale;

    private BlurEngine engine;

    /**
     * Force the processor to use a different {@link BlurEngine} instead of
     * {@link IntrinsicBlur} (which will be used on devices with an API >= 17).
     */
    private boolean useNativeBlur = false;

    /**
     * Creates a new blur processor.
     * 
     * @param context A context.
     */
    public BlurProcessor(Context context) {
        // Below API 17 the intrinsic blur is unavailable, so the native engine is used instead.
        if (!useNativeBlur && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            useNativeBlur = true;
        }
        if (!useNativeBlur) {
            engine = new IntrinsicBlur(context);
        }
        else {
            engine = new JNIRender();
        }
    }

    /**
     * Blur a bitmap and do not change the bitmap.
     * 
     * @param src The source image.
     * @return A scaled-down, blurred copy of the bitmap.
     */
    public Bitmap blurBitmap(Bitmap src, boolean topBlur) {
        // The top strip is scaled to half size and blurred with radius 10, e.g. 1080 x 150 becomes
        // 540 x 75; otherwise the scale is 0.8 and the radius 12.
        scale = topBlur ? 0.5f : 0.8f; 
        float radius = topBlur ? 10 : 12;

        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale), Math.round(src.getHeight() * scale), true);
        // The engine writes into a separate copy. The scaled intermediate is recycled, and each
        // call returns a new bitmap that the caller owns.
        Bitmap blurred = scaled.copy(src.getConfig(), true);
        engine.blur(radius, scaled, blurred);
        scaled.recycle();
        return blurred;
    }

    /**
     * Releases the blur engine.
     */
    public void release() {
        if (engine != null) {
            engine.release();
        }
    }
}

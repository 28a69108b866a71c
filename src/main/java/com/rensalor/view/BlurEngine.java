package com.rensalor.view;

import android.graphics.Bitmap;

/**
 * Blurs one bitmap into another.
 */
public interface BlurEngine {

    /**
     * Blur the given {@link Bitmap} into the destination bitmap.
     * 
     * @param radius radius to blur the image.
     * @param src The source image.
     * @param dst The bitmap that receives the result.
     */
    public void blur(float radius, Bitmap src, Bitmap dst);

    /**
     * This method has to release all resources used by this blur algorithm.
     */
    public void release();

}

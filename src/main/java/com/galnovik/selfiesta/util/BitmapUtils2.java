package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;

public class BitmapUtils2 {
    /**
     * A null bitmap is ignored. After recycling, the bitmap must not be drawn or read again.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }
}

/*
 * Checks ImageFilterHelper filters on a uniform rgb(200, 100, 100) image. setSourceImage stores
 * the source on the shared INSTANCE, and applyFloatFilter and applyFilter each return a new bitmap
 * of the same size.
 */
package com.galnovik.selfiesta.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFilterHelperTest {

    @Test
    public void filtersGiveNewBitmapsByTheirFormulas() {
        Bitmap src = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.rgb(200, 100, 100));

        Bitmap darker = ImageFilterHelper.setSourceImage(src).applyFloatFilter(-0.1f);
        assertTrue(darker.isMutable());
        assertEquals(3, darker.getWidth());
        // Trace: 200 − 0.1 × 255 = 174.5, so the float filter shifts each channel by the value
        // times 255; the delta of 1 absorbs rounding.
        assertEquals(174.5, Color.red(darker.getPixel(2, 1)), 1);

        // code 4 is sepia
        int sepia = ImageFilterHelper.INSTANCE.applyFilter(4).getPixel(0, 0);
        assertEquals(.393 * 200 + .769 * 100 + .189 * 100, Color.red(sepia), 1);
        assertEquals(.272 * 200 + .534 * 100 + .131 * 100, Color.blue(sepia), 1);
    }
}

/*
 * Uses a 40×10 image that is black on the left half and white on the right. It checks that
 * blurBitmap softens the edge, keeps far pixels unchanged, and leaves the source untouched. It
 * also checks that blur equals a radius-10 blur shifted by the float offset, floored at 0.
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
public class BitmapBlurTest {
	@Test
	public void blurSpreadsAnEdgeAndKeepsTheSource() {
		Bitmap src = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.BLACK);
		for (int x = 20; x < 40; x++) {
			for (int y = 0; y < 10; y++) {
				src.setPixel(x, y, Color.WHITE);
			}
		}
		Bitmap out = BitmapBlur.blurBitmap(src, 4);
		int nearEdge = Color.red(out.getPixel(19, 5));
		// Column 19 is the last black column; a radius-4 blur should pull its red value into
		// mid-grey.
		assertTrue(nearEdge > 40 && nearEdge < 215);
		assertEquals(0, Color.red(out.getPixel(0, 5)));
		assertEquals(255, Color.red(out.getPixel(39, 5)));
		assertEquals(Color.BLACK, src.getPixel(19, 5));

		Bitmap dark = BitmapBlur.blur(src, -30f);
		// At the white side, blur(src, -30f) is expected to equal the radius-10 result minus 30.
		// At the black side it stays 0 rather than going negative.
		assertEquals(Color.red(BitmapBlur.blurBitmap(src, 10).getPixel(39, 5)) - 30, Color.red(dark.getPixel(39, 5)));
		assertEquals(0, Color.red(dark.getPixel(0, 5)));
	}
}

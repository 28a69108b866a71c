package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java: two rounds of a box blur across and down, close to a gaussian blur.
 */
public class BitmapBlur {
	/**
	 * The radius of blur(Bitmap, float), the same as the other background blurs.
	 */
	private static final int BACKGROUND_RADIUS = 10;

	/**
	 * Returns a new blurred copy of src; src is left as it is.
	 */
	public static Bitmap blurBitmap(Bitmap src, int radius) {
		return blur(src, radius, 0);
	}

	/**
	 * Blurs a background and shifts its brightness by value on the 0..255 scale, so -30 darkens.
	 */
	public static Bitmap blur(Bitmap src, float value) {
		return blur(src, BACKGROUND_RADIUS, Math.round(value));
	}

	private static Bitmap blur(Bitmap src, int radius, int shift) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = new int[w * h];
		int[] turned = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int round = 0; round < 2; round++) {
			blurRows(pixels, turned, w, h, radius, 0);
			blurRows(turned, pixels, h, w, radius, round == 1 ? shift : 0);
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * Box-blurs each row of in (w by h) and writes it as a column of out (h by w), adding shift to
	 * the colours. Edge pixels repeat beyond the border.
	 */
	private static void blurRows(int[] in, int[] out, int w, int h, int radius, int shift) {
		int div = 2 * radius + 1;
		int[] sum = new int[4];
		for (int y = 0; y < h; y++) {
			int row = y * w;
			sum[0] = sum[1] = sum[2] = sum[3] = 0;
			for (int i = -radius; i <= radius; i++) {
				add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = (sum[0] / div) << 24 | channel(sum[1] / div + shift) << 16
						| channel(sum[2] / div + shift) << 8 | channel(sum[3] / div + shift);
				add(sum, in[row + Math.min(x + radius + 1, w - 1)], 1);
				add(sum, in[row + Math.max(x - radius, 0)], -1);
			}
		}
	}

	private static void add(int[] sum, int pixel, int sign) {
		sum[0] += sign * (pixel >>> 24);
		sum[1] += sign * (pixel >> 16 & 0xff);
		sum[2] += sign * (pixel >> 8 & 0xff);
		sum[3] += sign * (pixel & 0xff);
	}

	private static int channel(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}

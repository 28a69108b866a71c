// Stand-in for AndroidJhlabs' Histogram (not served): the mean grey level of an ARGB pixel area.
package com.jabistudio.androidjhlabs.filter;

public class Histogram {

	private final int[] grey = new int[256];
	private int count;

	public Histogram(int[] pixels, int width, int height, int offset, int stride) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int p = pixels[offset + y * stride + x];
				grey[(((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff)) / 3]++;
				count++;
			}
		}
	}

	/**
	 * Mean of (r + g + b) / 3 over all pixels, 0 to 255; -1 for an empty area.
	 */
	public float getMeanValue() {
		if (count == 0)
			return -1;
		long sum = 0;
		for (int i = 0; i < 256; i++)
			sum += (long) i * grey[i];
		return (float) sum / count;
	}
}

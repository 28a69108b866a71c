// Stand-in for AndroidJhlabs' DoGFilter (not served): difference of two Gaussian blurs, each made
// of three box blurs, per RGB channel.
package com.jabistudio.androidjhlabs.filter;

public class DoGFilter {

	private float radius1 = 1;
	private float radius2 = 2;
	private boolean normalize = true;
	private boolean invert;

	public void setRadius1(float radius1) {
		this.radius1 = radius1;
	}

	public void setRadius2(float radius2) {
		this.radius2 = radius2;
	}

	public void setNormalize(boolean normalize) {
		this.normalize = normalize;
	}

	public void setInvert(boolean invert) {
		this.invert = invert;
	}

	/**
	 * Returns a new ARGB array: per channel max(0, blur(radius2) - blur(radius1)), scaled so the
	 * largest value is 255 when normalizing, inverted when asked; alpha is kept.
	 */
	public int[] filter(int[] src, int width, int height) {
		float[][] small = blur(src, width, height, radius1);
		float[][] large = blur(src, width, height, radius2);
		float[][] diff = new float[3][src.length];
		float max = 0;
		for (int c = 0; c < 3; c++) {
			for (int i = 0; i < src.length; i++) {
				diff[c][i] = Math.max(0, large[c][i] - small[c][i]);
				max = Math.max(max, diff[c][i]);
			}
		}
		float scale = normalize && radius1 != radius2 && max > 0 ? 255 / max : 1;
		int[] out = new int[src.length];
		for (int i = 0; i < src.length; i++) {
			int argb = src[i] & 0xff000000;
			for (int c = 0; c < 3; c++) {
				int v = Math.min(255, Math.round(diff[c][i] * scale));
				argb |= (invert ? 255 - v : v) << (16 - 8 * c);
			}
			out[i] = argb;
		}
		return out;
	}

	private static float[][] blur(int[] src, int width, int height, float radius) {
		float[][] channels = new float[3][src.length];
		for (int i = 0; i < src.length; i++) {
			for (int c = 0; c < 3; c++)
				channels[c][i] = (src[i] >> (16 - 8 * c)) & 0xff;
		}
		for (float[] channel : channels) {
			for (int pass = 0; pass < 3; pass++) {
				boxBlur(channel, width, height, 1, width, radius);
				boxBlur(channel, height, width, width, 1, radius);
			}
		}
		return channels;
	}

	/**
	 * Averages each of `lines` lines of `length` values (step apart, lines lineStep apart) over a
	 * window of radius r, clamped at the edges; a fractional radius weights the two outer values.
	 */
	private static void boxBlur(float[] data, int length, int lines, int step, int lineStep, float r) {
		int whole = (int) r;
		float frac = r - whole;
		int pad = whole + 1;
		float[] ext = new float[length + 2 * pad];
		double[] sums = new double[ext.length + 1];
		for (int l = 0; l < lines; l++) {
			int base = l * lineStep;
			for (int i = 0; i < ext.length; i++) {
				ext[i] = data[base + Math.min(length - 1, Math.max(0, i - pad)) * step];
				sums[i + 1] = sums[i] + ext[i];
			}
			for (int i = 0; i < length; i++) {
				int c = i + pad;
				double sum = sums[c + whole + 1] - sums[c - whole] + frac * (ext[c - pad] + ext[c + pad]);
				data[base + i * step] = (float) (sum / (2 * r + 1));
			}
		}
	}
}

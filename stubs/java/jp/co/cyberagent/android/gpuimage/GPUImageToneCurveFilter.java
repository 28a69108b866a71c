// Stand-in for GPUImage 1.x GPUImageToneCurveFilter, on the CPU.
package jp.co.cyberagent.android.gpuimage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Tone curves from a Photoshop .acv file: the RGB curve, then the red, green and blue ones. */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    /** Lookup tables of the RGB, red, green and blue curves. */
    private final int[][] curves = new int[4][];

    public GPUImageToneCurveFilter() {
        for (int c = 0; c < 4; c++) curves[c] = spline(new float[] {0, 255}, new float[] {0, 255});
    }

    /** Reads big-endian shorts: version, curve count, then per curve a point count and (output, input) pairs. */
    public void setFromCurveFileInputStream(InputStream input) {
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort();
            int count = in.readShort();
            for (int c = 0; c < count; c++) {
                int n = in.readShort();
                float[] x = new float[n], y = new float[n];
                for (int i = 0; i < n; i++) {
                    y[i] = in.readShort();
                    x[i] = in.readShort();
                }
                if (c < 4) curves[c] = spline(x, y);
            }
            in.close();
        } catch (IOException e) {
            throw new IllegalArgumentException("Bad curve file", e);
        }
    }

    /** Natural cubic spline through the points, sampled at 0..255 and clamped. */
    private static int[] spline(float[] x, float[] y) {
        int n = x.length;
        double[] m = new double[n], u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (x[i] - x[i - 1]) / (x[i + 1] - x[i - 1]);
            double p = sig * m[i - 1] + 2;
            m[i] = (sig - 1) / p;
            u[i] = (y[i + 1] - y[i]) / (x[i + 1] - x[i]) - (y[i] - y[i - 1]) / (x[i] - x[i - 1]);
            u[i] = (6 * u[i] / (x[i + 1] - x[i - 1]) - sig * u[i - 1]) / p;
        }
        m[n - 1] = 0;
        for (int i = n - 2; i >= 0; i--) m[i] = m[i] * m[i + 1] + u[i];
        int[] lut = new int[256];
        int k = 0;
        for (int v = 0; v < 256; v++) {
            double r;
            if (v <= x[0]) {
                r = y[0];
            } else if (v >= x[n - 1]) {
                r = y[n - 1];
            } else {
                while (v > x[k + 1]) k++;
                double hk = x[k + 1] - x[k], a = (x[k + 1] - v) / hk, b = (v - x[k]) / hk;
                r = a * y[k] + b * y[k + 1] + ((a * a * a - a) * m[k] + (b * b * b - b) * m[k + 1]) * hk * hk / 6;
            }
            lut[v] = (int) Math.round(Math.max(0, Math.min(255, r)));
        }
        return lut;
    }

    @Override
    int[] apply(int[] argb, int w, int h) {
        int[] out = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int o = argb[i] & 0xff000000;
            for (int k = 0; k < 3; k++) {
                int s = 16 - 8 * k;
                o |= curves[k + 1][curves[0][argb[i] >> s & 0xff]] << s;
            }
            out[i] = o;
        }
        return out;
    }
}

// Stand-in for GPUImage 1.x GPUImageFilter: the identity filter, and the base of the CPU filters.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    /** Filters ARGB pixels; by default each pixel's colour (0..1 per channel) goes through {@link #color}. */
    int[] apply(int[] argb, int w, int h) {
        int[] out = new int[argb.length];
        float[] c = new float[3];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            c[0] = (p >> 16 & 0xff) / 255f;
            c[1] = (p >> 8 & 0xff) / 255f;
            c[2] = (p & 0xff) / 255f;
            color(c, i);
            out[i] = p & 0xff000000 | channel(c[0]) << 16 | channel(c[1]) << 8 | channel(c[2]);
        }
        return out;
    }

    /** Changes one pixel's r, g, b in place; i is its index. */
    void color(float[] rgb, int i) {
    }

    static int channel(float v) {
        return Math.round(Math.max(0f, Math.min(1f, v)) * 255f);
    }
}

// Stand-in for GPUImage 1.x GPUImageBoxBlurFilter, on the CPU (the app's letter e).
package jp.co.cyberagent.android.gpuimage;

/** Blurs with a 9 x 9 box, as a horizontal and then a vertical pass of 9 taps. */
public class GPUImageBoxBlurFilter extends GPUImageFilter {
    /** Weight of each tap of a pass. */
    float[] weights = {1, 1, 1, 1, 1, 1, 1, 1, 1};
    /** A tap's weight falls to 0 at a colour distance of 1 / closeness (0: colour is ignored). */
    float closeness = 0f;

    @Override
    int[] apply(int[] argb, int w, int h) {
        return pass(pass(argb, w, h, 1, 0), w, h, 0, 1);
    }

    private int[] pass(int[] src, int w, int h, int dx, int dy) {
        int[] out = new int[src.length];
        int r = weights.length / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = src[y * w + x];
                float sum = 0f, sr = 0f, sg = 0f, sb = 0f;
                for (int t = -r; t <= r; t++) {
                    int sx = Math.max(0, Math.min(w - 1, x + t * dx));
                    int sy = Math.max(0, Math.min(h - 1, y + t * dy));
                    int p = src[sy * w + sx];
                    int pr = p >> 16 & 0xff, pg = p >> 8 & 0xff, pb = p & 0xff;
                    float dr = pr - (c >> 16 & 0xff), dg = pg - (c >> 8 & 0xff), db = pb - (c & 0xff);
                    float d = (float) Math.sqrt(dr * dr + dg * dg + db * db) / 255f;
                    float wt = weights[t + r] * Math.max(0f, 1f - d * closeness);
                    sum += wt;
                    sr += wt * pr;
                    sg += wt * pg;
                    sb += wt * pb;
                }
                out[y * w + x] = c & 0xff000000 | Math.round(sr / sum) << 16
                        | Math.round(sg / sum) << 8 | Math.round(sb / sum);
            }
        }
        return out;
    }
}

// Stand-in for GPUImage 1.x GPUImageKuwaharaFilter, on the CPU.
package jp.co.cyberagent.android.gpuimage;

/**
 * Kuwahara painting filter: of the four (radius + 1)-square quadrants meeting at a pixel, the pixel
 * takes the mean colour of the one with the least variance.
 */
public class GPUImageKuwaharaFilter extends GPUImageFilter {
    private final int radius;

    public GPUImageKuwaharaFilter() {
        this(3);
    }

    public GPUImageKuwaharaFilter(int radius) {
        this.radius = radius;
    }

    @Override
    int[] apply(int[] argb, int w, int h) {
        // summed-area tables of each channel and of its square, one row and column larger
        int sw = w + 1;
        double[][] sum = new double[3][sw * (h + 1)], sq = new double[3][sw * (h + 1)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = (y + 1) * sw + x + 1;
                for (int k = 0; k < 3; k++) {
                    int v = argb[y * w + x] >> (16 - 8 * k) & 0xff;
                    sum[k][i] = v + sum[k][i - 1] + sum[k][i - sw] - sum[k][i - sw - 1];
                    sq[k][i] = v * v + sq[k][i - 1] + sq[k][i - sw] - sq[k][i - sw - 1];
                }
            }
        }
        int[] out = new int[argb.length];
        double[] mean = new double[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                double best = Double.MAX_VALUE;
                for (int q = 0; q < 4; q++) {
                    int x0 = Math.max(0, q % 2 == 0 ? x - radius : x), x1 = Math.min(w - 1, q % 2 == 0 ? x : x + radius);
                    int y0 = Math.max(0, q < 2 ? y - radius : y), y1 = Math.min(h - 1, q < 2 ? y : y + radius);
                    int n = (x1 - x0 + 1) * (y1 - y0 + 1);
                    int a = y0 * sw + x0, b = y0 * sw + x1 + 1, c = (y1 + 1) * sw + x0, d = (y1 + 1) * sw + x1 + 1;
                    double var = 0;
                    double[] m = new double[3];
                    for (int k = 0; k < 3; k++) {
                        m[k] = (sum[k][d] - sum[k][b] - sum[k][c] + sum[k][a]) / n;
                        var += (sq[k][d] - sq[k][b] - sq[k][c] + sq[k][a]) / n - m[k] * m[k];
                    }
                    if (var < best) {
                        best = var;
                        mean = m;
                    }
                }
                out[y * w + x] = argb[y * w + x] & 0xff000000 | (int) Math.round(mean[0]) << 16
                        | (int) Math.round(mean[1]) << 8 | (int) Math.round(mean[2]);
            }
        }
        return out;
    }
}

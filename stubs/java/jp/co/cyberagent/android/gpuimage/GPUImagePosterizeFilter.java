// Stand-in for GPUImage 1.x GPUImagePosterizeFilter, on the CPU (the app's letter s).
package jp.co.cyberagent.android.gpuimage;

/** Rounds each channel to 10 levels. */
public class GPUImagePosterizeFilter extends GPUImageFilter {
    @Override
    void color(float[] rgb, int i) {
        for (int k = 0; k < 3; k++) rgb[k] = Math.round(rgb[k] * 10f) / 10f;
    }
}

// Stand-in for GPUImage 1.x GPUImageContrastFilter, on the CPU (the app's letter i).
package jp.co.cyberagent.android.gpuimage;

/** Stretches each channel away from mid grey by 1.2. */
public class GPUImageContrastFilter extends GPUImageFilter {
    @Override
    void color(float[] rgb, int i) {
        for (int k = 0; k < 3; k++) rgb[k] = (rgb[k] - 0.5f) * 1.2f + 0.5f;
    }
}

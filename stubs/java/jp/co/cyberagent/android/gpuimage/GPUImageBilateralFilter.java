// Stand-in for GPUImage 1.x GPUImageBilateralFilter, on the CPU (the app's letter d).
package jp.co.cyberagent.android.gpuimage;

/** Edge-preserving blur: Gaussian taps (sigma 2) that lose weight as their colour differs. */
public class GPUImageBilateralFilter extends GPUImageBoxBlurFilter {
    public GPUImageBilateralFilter() {
        for (int t = -4; t <= 4; t++) weights[t + 4] = (float) Math.exp(-t * t / 8.0);
        closeness = 4f;
    }
}

// Stand-in for GPUImage 1.x GPUImageSepiaFilter, on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Full-strength sepia tone through the common sepia colour matrix. */
public class GPUImageSepiaFilter extends GPUImageFilter {
    @Override
    void color(float[] rgb, int i) {
        float r = rgb[0], g = rgb[1], b = rgb[2];
        rgb[0] = 0.393f * r + 0.769f * g + 0.189f * b;
        rgb[1] = 0.349f * r + 0.686f * g + 0.168f * b;
        rgb[2] = 0.272f * r + 0.534f * g + 0.131f * b;
    }
}

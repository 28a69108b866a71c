// Stand-in for GPUImage 1.x GPUImageGrayscaleFilter, on the CPU (the app's letter p).
package jp.co.cyberagent.android.gpuimage;

/** Sets each channel to the Rec. 709 luminance. */
public class GPUImageGrayscaleFilter extends GPUImageFilter {
    @Override
    void color(float[] rgb, int i) {
        float y = 0.2126f * rgb[0] + 0.7152f * rgb[1] + 0.0722f * rgb[2];
        rgb[0] = rgb[1] = rgb[2] = y;
    }
}

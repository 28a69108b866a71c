// Stand-in for GPUImage 1.x GPUImageBrightnessFilter, on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Adds brightness (-1..1, 0 keeps the image) to each channel. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    private final float brightness;

    public GPUImageBrightnessFilter(float brightness) {
        this.brightness = brightness;
    }

    @Override
    void color(float[] rgb, int i) {
        for (int k = 0; k < 3; k++) rgb[k] += brightness;
    }
}

// Stand-in for GPUImage 1.x GPUImageColorBurnBlendFilter (a two-input filter), on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Colour burn of the image with a second bitmap: 1 - (1 - base) / overlay per channel. */
public class GPUImageColorBurnBlendFilter extends GPUImageFilter {
    private Bitmap overlay;
    private int[] over;

    public void setBitmap(Bitmap bitmap) {
        overlay = bitmap;
    }

    @Override
    int[] apply(int[] argb, int w, int h) {
        Bitmap o = overlay.getWidth() == w && overlay.getHeight() == h ? overlay
                : Bitmap.createScaledBitmap(overlay, w, h, true);
        over = new int[w * h];
        o.getPixels(over, 0, w, 0, 0, w, h);
        return super.apply(argb, w, h);
    }

    @Override
    void color(float[] rgb, int i) {
        for (int k = 0; k < 3; k++) {
            float o = (over[i] >> (16 - 8 * k) & 0xff) / 255f;
            rgb[k] = o == 0f ? 0f : 1f - (1f - rgb[k]) / o;
        }
    }
}

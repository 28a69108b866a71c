// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage): no OpenGL ES here, so the filters run on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies one filter to one image. The stand-in filters are, by the app's shrunk letters:
 * d = Bilateral, e = BoxBlur, f = Brightness, g = ColorBurnBlend, i = Contrast, p = Grayscale,
 * q = Kuwahara, s = Posterize, y = Sepia, z = ToneCurve. d, e, i, p and s could not be pinned down;
 * each is one candidate of its letter that keeps the alphabetical position and needs no second image.
 */
public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Returns a new mutable ARGB_8888 bitmap of the image's size. */
    public Bitmap getBitmapWithFilterApplied() {
        int w = image.getWidth(), h = image.getHeight();
        int[] argb = new int[w * h];
        image.getPixels(argb, 0, w, 0, 0, w, h);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(filter.apply(argb, w, h), 0, w, 0, 0, w, h);
        return out;
    }
}

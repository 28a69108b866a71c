/*
 * Applies GPUImage filters to a bitmap through one GPUImage object that is held in a static field
 * and shared by all callers. setSourceImage must run first: it creates that object on first use,
 * loads the bitmap and returns the shared INSTANCE, so calls chain as
 * setSourceImage(bmp).applyFilter(code). Each apply method installs a new filter on the shared
 * object and returns the rendered result. The last source image stays loaded for later calls.
 */
package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;

import com.galnovik.selfiesta.application.BaseApplication;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class ImageFilterHelper {

    public static ImageFilterHelper INSTANCE = new ImageFilterHelper();
    private static GPUImage gpuImage;


    public static ImageFilterHelper setSourceImage(Bitmap sourceImage) {

        if (gpuImage == null)
            gpuImage = new GPUImage(BaseApplication.getInstance());

        gpuImage.setImage(sourceImage);

        return INSTANCE;
    }


    /**
     * The value goes into a brightness filter. GPUImage brightness runs from -1.0 to 1.0, and 0.0
     * leaves the image unchanged.
     */
    public Bitmap applyFloatFilter(float value) {

        gpuImage.setFilter(new GPUImageBrightnessFilter(value));

        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * @param code 0 returns null, 1-6 apply a filter
     */
    public Bitmap applyFilter(int code) {

        switch (code) {

            case 0:
                return null;


            // Each filter is created with its default parameters.
            case 1:
                gpuImage.setFilter(new GPUImageBilateralFilter());
                break;

            case 2:

                gpuImage.setFilter(new GPUImageContrastFilter());

                break;
            case 3:
                gpuImage.setFilter(new GPUImageBoxBlurFilter());
                break;
            case 4:
                gpuImage.setFilter(new GPUImageSepiaFilter());
                break;
            case 5:
                gpuImage.setFilter(new GPUImagePosterizeFilter());
                break;

            case 6:
                gpuImage.setFilter(new GPUImageGrayscaleFilter());
                break;

            // Codes above 6 or below 0 keep whatever filter the shared object already holds, so
            // the result repeats the previous effect, or shows the unfiltered image if no filter
            // has been set yet.
            default:
                break;
        }

        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * A filter set through the returned object stays active until the next apply call replaces it.
     */
    public GPUImage getGpuImage() {
        return gpuImage;
    }

    /**
     * Same as applyFilter except code 3 uses Kuwahara, shifting box blur, sepia and grayscale to
     * 4-6; posterize is not reachable here.
     */
    public Bitmap applyAltFilter(int code) {

        switch (code) {
            case 0:
                return null;

            case 1:
                gpuImage.setFilter(new GPUImageBilateralFilter());
                break;

            case 2:

                gpuImage.setFilter(new GPUImageContrastFilter());
                break;


            case 3:

                gpuImage.setFilter(new GPUImageKuwaharaFilter());
                break;
            case 4:
                gpuImage.setFilter(new GPUImageBoxBlurFilter());
                break;
            case 5:
                gpuImage.setFilter(new GPUImageSepiaFilter());
                break;
            case 6:
                gpuImage.setFilter(new GPUImageGrayscaleFilter());
                break;


            // As in applyFilter, an unknown code renders with whichever filter was installed last.
            default:
                break;
        }

        return gpuImage.getBitmapWithFilterApplied();

    }
}

package com.galnovik.selfiesta.util;

import android.graphics.Bitmap;

import com.galnovik.selfiesta.application.BaseApplication;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.d;
import jp.co.cyberagent.android.gpuimage.e;
import jp.co.cyberagent.android.gpuimage.f;
import jp.co.cyberagent.android.gpuimage.i;
import jp.co.cyberagent.android.gpuimage.p;
import jp.co.cyberagent.android.gpuimage.q;
import jp.co.cyberagent.android.gpuimage.s;
import jp.co.cyberagent.android.gpuimage.y;

/**
 * One static GPUImage is shared by every caller; setSourceImage must run before any apply method,
 * or gpuImage is null and they throw.
 */
public class ImageFilterHelper {

    public static ImageFilterHelper INSTANCE = new ImageFilterHelper();
    private static GPUImage gpuImage;


    /**
     * Replaces the source image for all callers; INSTANCE is returned only to allow chaining.
     */
    public static ImageFilterHelper setSourceImage(Bitmap sourceImage) {

        if (gpuImage == null)
            gpuImage = new GPUImage(BaseApplication.getInstance());

        gpuImage.setImage(sourceImage);

        return INSTANCE;
    }


    /**
     * Replaces the filter on the shared GPUImage; the current source image is rendered into a new
     * bitmap.
     */
    public Bitmap applyFloatFilter(float value) {

        gpuImage.setFilter(new f(value));

        return gpuImage.getBitmapWithFilterApplied();
    }

    /**
     * @param code 0 returns null, 1-6 apply a filter
     */
    public Bitmap applyFilter(int code) {

        // Code 0 returns null, not the unfiltered image; codes outside 0-6 keep whichever filter
        // was set last.
        switch (code) {

            case 0:
                return null;


            case 1:
                gpuImage.setFilter(new d());
                break;

            case 2:

                gpuImage.setFilter(new i());

                break;
            case 3:
                gpuImage.setFilter(new e());
                break;
            case 4:
                gpuImage.setFilter(new y());
                break;
            case 5:
                gpuImage.setFilter(new s());
                break;

            case 6:
                gpuImage.setFilter(new p());
                break;

            default:
                break;
        }

        return gpuImage.getBitmapWithFilterApplied();
    }

    public GPUImage getGpuImage() {
        return gpuImage;
    }

    /**
     * Same as applyFilter except code 3 uses q, shifting e, y and p to 4-6; s is not reachable
     * here.
     */
    public Bitmap applyAltFilter(int Icode) {

        switch (Icode) {
            case 0:
                return null;

            case 1:
                gpuImage.setFilter(new d());
                break;

            case 2:

                gpuImage.setFilter(new i());
                break;


            case 3:

                gpuImage.setFilter(new q());
                break;
            case 4:
                gpuImage.setFilter(new e());
                break;
            case 5:
                gpuImage.setFilter(new y());
                break;
            case 6:
                gpuImage.setFilter(new p());
                break;


            default:
                break;
        }

        return gpuImage.getBitmapWithFilterApplied();

    }
}

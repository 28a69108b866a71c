package com.rensalor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * Base for blurs that run on RenderScript: copies the bitmaps into
 * {@link Allocation}s and lets the subclass blur them.
 */
public abstract class RenderScriptBlur implements BlurEngine {

    /**
     * The RenderScript itself.
     */
    protected RenderScript renderScript;

    /**
     * Creates a new instance of this renderer.
     * 
     * @param ctx The Android context.
     */
    public RenderScriptBlur(Context ctx) {
        // Each engine owns one RenderScript context, which lives until release().
        renderScript = RenderScript.create(ctx);
    }

    @Override
    public void release() {
        if (renderScript != null) {
            renderScript.destroy();
        }
    }

    @Override
    public void blur(float radius, Bitmap src, Bitmap dst) {
        // The allocations are created for each call and destroyed at the end, so nothing is kept
        // between blurs.
        Allocation inAlloc = Allocation.createFromBitmap(renderScript, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation outAlloc = Allocation.createFromBitmap(renderScript, dst, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        blurAllocations(radius, inAlloc, outAlloc);
        // The result has to be copied back into dst before the output allocation is destroyed.
        outAlloc.copyTo(dst);

        inAlloc.destroy();
        outAlloc.destroy();
    }

    /**
     * Blurs the allocation and store the result in the output allocation.
     * 
     * @param radius The blur's radius.
     * @param input The input image.
     * @param output The resulting output image.
     */
    public abstract void blurAllocations(float radius, Allocation input, Allocation output);
}

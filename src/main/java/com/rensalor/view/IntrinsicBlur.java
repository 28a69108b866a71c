package com.rensalor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Blurs with RenderScript's {@link ScriptIntrinsicBlur}.
 */
public class IntrinsicBlur extends RenderScriptBlur {

    /**
     * The blur script itself.
     */
    private ScriptIntrinsicBlur blurScript;

    /**
     * Creates a new instance of this renderer.
     * 
     * @param ctx The Android context.
     */
    @SuppressLint("NewApi") 
    public IntrinsicBlur(Context ctx) {
        super(ctx);
        // U8_4 matches ARGB_8888 bitmaps, which have four 8-bit channels per pixel.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    @Override
    public void release() {
        super.release();
        // The superclass destroys the RenderScript context first, and then the script is
        // destroyed.
        blurScript.destroy();
    }

    @Override
    @SuppressLint("NewApi")
    public void blurAllocations(float radius, Allocation input, Allocation output) {
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; the processor passes 10 or 12.
        blurScript.setRadius(radius);
        blurScript.setInput(input);
        blurScript.forEach(output);
    }

}

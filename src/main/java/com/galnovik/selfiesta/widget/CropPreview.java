/*
 * Lays out children like a RelativeLayout. Once setRectF has given a rectangle, it also clips
 * everything drawn after its own background to that rectangle.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CropPreview extends RelativeLayout {
    private RectF clipRect;

    public CropPreview(Context context) {
        super(context);
        init();
    }

    public CropPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A ViewGroup skips onDraw by default; this turns it on so the clip step runs.
        setWillNotDraw(false);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (clipRect != null) {
            // The clip is applied after super.onDraw, so the background stays whole and the clip
            // holds for the children drawn next on the same canvas.
            canvas.clipRect(clipRect, Region.Op.INTERSECT);
        }
    }

    public void setRectF(RectF rect) {
        clipRect = rect;
        invalidate();
    }
}

/*
 * Inflates a layout holding an avatar and a sticker ImageView and registers a MaskLayoutListener
 * for both as a global layout listener. When the package-visible clipPath is set, it clips its
 * drawing to that path.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnovik.selfiesta.R;

/**
 * MaskTwoCircleVIew is a layout which has 2 image layers and clips them by using a clip path.
 *
 */

public class MaskTwoCircleVIew extends RelativeLayout {

    Path clipPath;




    public MaskTwoCircleVIew(Context context) {
        super(context);
        initView(context);
    }

    public MaskTwoCircleVIew(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context);
    }

    public MaskTwoCircleVIew(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        // This turns onDraw on for this ViewGroup so the clip step runs.
        setWillNotDraw(false);


        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Canvas.clipPath is not supported under hardware acceleration before API 18, so up to
            // API 17 the layout draws in a software layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        inflate(context, R.layout.mask_two_circle_view,this);


        final ImageView avatar = (ImageView)findViewById(R.id.mask_view_iv_avatar);
        final ImageView sticker = (ImageView) findViewById(R.id.mask_view_iv_sticker);

        getViewTreeObserver().addOnGlobalLayoutListener(new MaskLayoutListener(this, avatar, sticker));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (clipPath != null) {
            // The clip is set after super.onDraw, so the background is left unclipped while the
            // children drawn next are clipped.
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }
    }
}

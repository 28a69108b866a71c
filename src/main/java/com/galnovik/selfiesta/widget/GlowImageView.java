/*
 * Draws its BitmapDrawable image fitted to targetHeight and centred vertically in it, with an
 * optional white halo (setChecked) and a badge (setNew). The halo is the image's alpha channel
 * blurred outward by glowPaint. targetHeight is package-visible and is assigned nowhere in this
 * class. While it is 0, every image gets scale 0 unless enableKeepOriginalScale was called.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.DisplayUtils;

public class GlowImageView extends ImageView {


    private Paint glowPaint;
    private int blurRadius;
    private boolean checked;
    int offsetX;
    int targetHeight;
    private int badgeOffsetX;
    private int badgeOffsetY;
    private boolean keepOriginalScale = false;

    private boolean showNew = false;

    public GlowImageView(Context context) {
        super(context);
        initView();
    }

    public GlowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }




    public GlowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private Bitmap newBadge;

    private void initView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setWillNotDraw(false);
        blurRadius = DisplayUtils.dpToPx(7.0);
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setColor(Color.WHITE);
        // An OUTER blur paints only outside the shape, so the halo rings the image without
        // covering it; the radius is 7 dp converted to pixels.
        glowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));
        newBadge = BitmapFactory.decodeResource(getResources(),R.drawable.ic_new);
        badgeOffsetX = DisplayUtils.dpToPx(10.0);
        badgeOffsetY = DisplayUtils.dpToPx(15.0);

        getViewTreeObserver().addOnPreDrawListener(new GlowPreDrawListener(this));
    }


    public void enableKeepOriginalScale (){
        keepOriginalScale = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // Only a BitmapDrawable is supported, since any other drawable type fails at this
            // cast.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null) {
                // Create an off-screen bitmap where the glow in alpha will be drawn
                int[] alphaOffset = new int[2];
                // The blur makes the alpha bitmap larger than the source. alphaOffset receives its offset
                // relative to the source, which is negative when it grows.
                Bitmap alphaBitmap = bitmap.extractAlpha(glowPaint, alphaOffset);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!alphaBitmap.isPremultiplied()) {
                        // the extracted alpha bitmap must be premultiplied
                        alphaBitmap.setPremultiplied(true);
                    }
                }

                int w = alphaBitmap.getWidth();
                int h = alphaBitmap.getHeight();

                float scale = 1.0f;
                // The image only shrinks, never grows. With targetHeight 100, a 200 px high alpha
                // bitmap gets scale 0.5 and dy = (100 - 100) / 2 = 0. An 80 px one keeps scale 1
                // and gets dy = (100 - 80) / 2 = 10.
                if (h > targetHeight) {
                    scale =  targetHeight /  (float)h;

                }

                if (keepOriginalScale)
                {
                    scale = 1.0f;
                }

                float dy = (targetHeight - scale * h) / 2 ;
                Matrix matrix = new Matrix();
                matrix.setTranslate(0, dy);
                // Translating and then scaling about (0, dy) keeps the top-left corner at (0, dy)
                // and shrinks the bitmap towards it.
                matrix.postScale(scale, scale, 0, dy);

                if (checked){
                    // Three passes stack the translucent white halo, so it comes out denser than a
                    // single draw would.
                    canvas.drawBitmap(alphaBitmap, matrix, glowPaint);
                    canvas.drawBitmap(alphaBitmap, matrix, glowPaint);
                    canvas.drawBitmap(alphaBitmap, matrix, glowPaint);
                }

                // Draw the original bitmap over the glow.

                Matrix drawingMatrix = new Matrix();
                // Shifting by -alphaOffset places the original inside the grown alpha bitmap, so the halo
                // surrounds it.
                drawingMatrix.setTranslate(-alphaOffset[0], dy - alphaOffset[1]);
                // For example, with scale 1 and alphaOffset {-10, -10}, the original lands at (10,
                // dy + 10), inside the ten-pixel margin of the alpha bitmap.
                drawingMatrix.postScale(scale, scale, -alphaOffset[0], dy - alphaOffset[1]);

                canvas.drawBitmap(bitmap, drawingMatrix, null);

                if (showNew){
                    // The badge x uses the unscaled alpha bitmap width w: half of it plus 10 dp,
                    // placed 15 dp from the top.
                    canvas.drawBitmap(newBadge, w/2 + badgeOffsetX, badgeOffsetY,null);
                }

            }
        }
    }

    public void setChecked(boolean check) {
        checked = check;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

    public void setNew(boolean showNew) {
        // There is no invalidate here, so the badge change shows on the next redraw.
        this.showNew = showNew;
    }
}

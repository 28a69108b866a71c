/*
 * Draws its BitmapDrawable image scaled to 90% of the view width, centred, and cut by a circle
 * whose diameter is the view width. The image and the circle mask are combined with DST_IN in an
 * off-screen bitmap, which is then copied to the canvas. hasDrawn reports whether this has
 * happened at least once.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context) {
            super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
    }
    private boolean drawn = false;
    public Bitmap createCircleMask(int maskWidth, int maskHeight, int radius){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        Bitmap mask = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        canvas.drawColor(Color.TRANSPARENT);
        // The circle is centred at (radius, radius), so it touches the top and left edges; with
        // radius = maskWidth / 2 it spans the full width.
        canvas.drawCircle(radius, radius, radius, paint);
        return mask;
    }

    public boolean hasDrawn(){
        return drawn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable currentImage = getDrawable();

        if (currentImage != null) {
            // Only BitmapDrawable images are drawn, since other types fail at this cast.
            Bitmap bitmapSrc = ((BitmapDrawable) currentImage).getBitmap();
            if (bitmapSrc != null) {

                int srcImgWidth = bitmapSrc.getWidth();
                int srcImgHeight = bitmapSrc.getHeight();
                int maskWidth = getWidth();
                int maskHeight = getHeight();

                // the same scale fits 90% of the view width for both axes
                float scale = (float) (maskWidth * 0.9 / srcImgWidth);

                // For example, a 200 x 300 view and a 400 x 400 bitmap give scale 180 / 400 =
                // 0.45, a 180 x 180 image and a translation of (10, 60). The circle then spans y 0
                // to 200, so the part of the image below 200 is cut off.
                float translationX = (maskWidth - scale*srcImgWidth) / 2.0f;
                float translationY = (maskHeight - scale*srcImgHeight) / 2.0f;

                Matrix drawingMatrix = new Matrix();
                drawingMatrix.setTranslate(translationX, translationY);
                // Scaling about the translated corner keeps that corner at (translationX,
                // translationY).
                drawingMatrix.postScale(scale, scale, translationX, translationY);

                Paint paint;
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                Bitmap overlayBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ARGB_8888);

                Canvas overlayCanvas = new Canvas(overlayBitmap);

                overlayCanvas.drawBitmap(bitmapSrc, drawingMatrix, null);

                overlayCanvas.drawBitmap(createCircleMask(maskWidth, maskHeight, maskWidth/2 ), 0, 0, paint);
                paint.setXfermode(null);

                canvas.drawBitmap(overlayBitmap,0,0,null);


                // The flag is set after the first completed composition and never reset.
                drawn = true;
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
    }

}

/*
 * Draws its image through the matrix given to setImageMatrix, then cuts it to the shape of an
 * optional mask bitmap placed by its own matrix. Both layers are composed in an off-screen bitmap
 * of the measured size, which is copied to the canvas in place of ImageView's own drawing. The
 * image appears only once both a drawable and an image matrix are set. Without a mask and mask
 * matrix, it is drawn unmasked.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaskImageView extends ImageView {
    private Drawable imageDrawable;
    private Drawable maskDrawable;
    private Matrix imageMatrix;
    private Matrix maskMatrix;




    public MaskImageView(Context context) {
        super(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Bitmap viewBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas defaultCanvas = new Canvas(viewBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Bitmap filtering is off, so a scaled mask is sampled without smoothing.
            paint.setFilterBitmap(false);

            if (imageDrawable != null && imageMatrix != null) {
                // Image and mask must both be BitmapDrawables, since other drawable types fail at
                // these casts; setImageBitmap wraps its bitmap so it qualifies.
                Bitmap drawableBitmap = ((BitmapDrawable) imageDrawable).getBitmap();
                if (drawableBitmap != null) {
                    defaultCanvas.drawBitmap(drawableBitmap, imageMatrix, null);
                }
            }

            if (maskDrawable != null && maskMatrix != null) {
                Bitmap maskBitmap = ((BitmapDrawable) maskDrawable).getBitmap();
                if (maskBitmap != null) {
                    // DST_IN keeps the image only where the mask has alpha and multiplies the
                    // image's alpha by the mask's. A transparent mask pixel erases the image
                    // there, and an opaque one keeps it.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    defaultCanvas.drawBitmap(maskBitmap, maskMatrix, paint);
                    paint.setXfermode(null);
                }
            }

            canvas.drawBitmap(viewBitmap, 0, 0, null);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            System.gc();
        }
    }



    @Override
    public void setImageBitmap(Bitmap bitmap) {
        imageDrawable = new BitmapDrawable(getResources(), bitmap);
        invalidate();
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        imageDrawable = drawable;
        invalidate();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        imageMatrix = matrix;
        invalidate();
        super.setImageMatrix(matrix);
    }

    public void setMaskBitmap(Bitmap toApply) {
        // Neither mask setter invalidates, so a new mask or mask matrix takes effect on the next
        // redraw.
        maskDrawable = new BitmapDrawable(getResources(), toApply);
    }

    public void setMaskMatrix(Matrix maskMatrix) {
        this.maskMatrix = maskMatrix;
    }
}

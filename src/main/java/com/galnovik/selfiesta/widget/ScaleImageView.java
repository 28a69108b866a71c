package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image zoomed in on one point of it (the avatar's face), which is placed at the horizontal
 * centre. The zoom is the one CircleImageView uses for its face point. Without a point the image
 * keeps the layout's scale type.
 */
public class ScaleImageView extends ImageView {
    private float[] scaleValues;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleValues(float[] point) {
        scaleValues = point;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (scaleValues == null || drawable == null || getHeight() == 0
                || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = (float) getHeight() / drawable.getIntrinsicHeight() * 2.2f;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f - scaleValues[0] * scale, -scaleValues[1] * scale * 0.3f);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}

// Stand-in for f2prateek's ProgressButton: a circle that fills like a pie as a download progresses.
package com.f2prateek.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressButton extends View {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int innerSize;
    private int progress;
    private int max = 100;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(0x66000000);
        progressPaint.setColor(0xccffffff);
    }

    /** Diameter of the circle in pixels; 0 fits it to the view. */
    public void setInnerSize(int size) {
        innerSize = size;
        invalidate();
    }

    /** The indeterminate animation is never started by the app, so its timing has no effect. */
    public void setAnimationDelay(int delay) {
    }

    public void setAnimationSpeed(int speed) {
    }

    /**
     * Sets the progress out of max. An unknown total (max of 0 or less) draws no progress; progress
     * is kept within 0..max.
     */
    public void setProgressAndMax(int progress, int max) {
        this.max = max;
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
        float d = Math.min(w, h);
        if (innerSize > 0) d = Math.min(d, innerSize);
        float cx = getPaddingLeft() + w / 2, cy = getPaddingTop() + h / 2;
        oval.set(cx - d / 2, cy - d / 2, cx + d / 2, cy + d / 2);
        canvas.drawOval(oval, circlePaint);
        if (max > 0) canvas.drawArc(oval, -90, 360f * progress / max, true, progressPaint);
    }
}

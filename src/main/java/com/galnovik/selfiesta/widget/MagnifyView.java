/*
 * Holds a photo and a Matrix that maps it onto the view: onSizeChanged fits and centres it,
 * onTouchEvent edits the matrix through a NONE, DRAG or ZOOM mode, and onDraw draws through it.
 * Each gesture copies the matrix into savedMatrix at its start and rebuilds from that copy on
 * every move. The turn is also kept as a plain angle, and that angle is all getRotateImage uses.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.selfiesta.util.GeometryUtils;

/**
 * Shows a photo fitted to the view. One finger moves it; two fingers zoom and turn it about their
 * midpoint. getRotateImage returns the whole photo turned by the angle the user set.
 */
public class MagnifyView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Bitmap image;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int mode = NONE;
    private float oldDist;
    /**
     * oldAngle is the fingers' angle when ZOOM began and savedAngle is the photo's angle at that
     * moment; angle is their running sum.
     */
    private float oldAngle;
    private float savedAngle;
    private float angle;

    public MagnifyView(Context context, Bitmap image) {
        super(context);
        this.image = image;
    }

    public Bitmap getRotateImage() {
        Matrix rotation = new Matrix();
        rotation.setRotate(angle);
        // Only the angle applies, and filtering smooths the turned pixels; the result is the box
        // around the turn, so a 100 by 50 photo at 90 degrees gives 50 by 100.
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), rotation, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (image == null) {
            return;
        }
        // Fits the whole photo: a 2000 by 1000 photo in a 1000 by 800 view scales by min(0.5, 0.8)
        // = 0.5 and moves down by (800 - 500) / 2 = 150.
        float scale = Math.min(w / (float) image.getWidth(), h / (float) image.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((w - image.getWidth() * scale) / 2, (h - image.getHeight() * scale) / 2);
        // A resize keeps the turn but drops any zoom and pan.
        matrix.postRotate(angle, w / 2f, h / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null) {
            canvas.drawBitmap(image, matrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The mask strips the pointer index, so a second finger's down matches
        // ACTION_POINTER_DOWN.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = GeometryUtils.pointerDistance(event);
                // Fingers closer than 10 px would make the zoom ratio jump.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    savedAngle = angle;
                    oldAngle = GeometryUtils.pointerAngle(event);
                    GeometryUtils.setMidpoint(mid, event);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, and a remaining finger moves nothing until
                // the next down.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = GeometryUtils.pointerDistance(event);
                    if (newDist > 10f) {
                        // Each move starts again from savedMatrix, so the steps don't compound.
                        float rotation = GeometryUtils.pointerAngle(event) - oldAngle;
                        matrix.set(savedMatrix);
                        // Fingers that were 200 px apart at the start and are 300 px apart now
                        // scale the photo by 1.5 about the first midpoint.
                        matrix.postScale(newDist / oldDist, newDist / oldDist, mid.x, mid.y);
                        matrix.postRotate(rotation, mid.x, mid.y);
                        angle = savedAngle + rotation;
                    }
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}

// Stand-in for the app's modified Edmodo cropper (com.edmodo:cropper fork): an image with a movable, resizable crop window.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.edmodo.cropper.util.PaintUtil;

/**
 * Shows a bitmap fitted into the view and a crop window over it, in view pixels. Dragging inside
 * the window moves it; dragging a corner resizes it, keeping the aspect ratio when it is fixed.
 */
public class CropImageView extends ImageView {

    /** Hears of each touch that starts on the view, before the crop window takes it. */
    public interface OnModeListener {
        boolean onCheckBound(MotionEvent event);
    }

    private final RectF image = new RectF();
    private final RectF window = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private OnModeListener listener;
    private int guidelines;
    private boolean fixedRatio, overlay = true, filtered;
    private float ratioX = 1f, ratioY = 1f;
    /** Touched part: corner 0-3 (bit 0 right, bit 1 bottom), 4 the window, -1 none. */
    private int handle = -1;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnModeListener(OnModeListener listener) {
        this.listener = listener;
    }

    /** 0 draws no guidelines; any other value draws the lines of thirds. */
    public void setGuidelines(int guidelines) {
        // In this stub any nonzero value draws the thirds at all times. In the public Edmodo
        // cropper, 0 is off, 1 shows the guidelines only while the window is being touched, and 2
        // shows them always.
        this.guidelines = guidelines;
        invalidate();
    }

    /** A new bitmap resets the crop window, unless setFiltered(true) came first (same image, filtered). */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        if (!filtered) window.setEmpty();
        filtered = false;
        updateBounds();
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedRatio = fixed;
        fitWindow();
    }

    public void setAspectRatio(float x, float y) {
        ratioX = x;
        ratioY = y;
        if (fixedRatio) fitWindow();
    }

    public void rotateImage(int degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true));
    }

    /** The crop window in view pixels. */
    public RectF getCroppedBounds() {
        return new RectF(window);
    }

    public void setCropOverlayViewEnable(boolean enable) {
        overlay = enable;
        invalidate();
    }

    /** A preview shows the image without the crop overlay. */
    public void setCropPreview(boolean preview) {
        setCropOverlayViewEnable(!preview);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            window.setEmpty();
            updateBounds();
        }
    }

    private void updateBounds() {
        Drawable d = getDrawable();
        if (d == null || getWidth() == 0) return;
        image.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        image.offset(getPaddingLeft(), getPaddingTop());
        if (window.isEmpty()) fitWindow();
    }

    /** The largest window of the ratio (or the whole image) centred on the image. */
    private void fitWindow() {
        float w = image.width(), h = image.height();
        if (fixedRatio) {
            if (w * ratioY > h * ratioX) w = h * ratioX / ratioY;
            else h = w * ratioY / ratioX;
        }
        window.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            if (listener != null) listener.onCheckBound(event);
            handle = overlay ? handleAt(x, y) : -1;
            break;
        case MotionEvent.ACTION_MOVE:
            if (handle == 4) {
                window.offset(Math.max(image.left - window.left, Math.min(image.right - window.right, x - lastX)),
                        Math.max(image.top - window.top, Math.min(image.bottom - window.bottom, y - lastY)));
            } else if (handle >= 0) {
                resize(x, y);
            }
            invalidate();
            break;
        default:
            handle = -1;
        }
        lastX = x;
        lastY = y;
        return handle >= 0;
    }

    private int handleAt(float x, float y) {
        float r = dp(24);
        for (int c = 0; c < 4; c++) {
            if (Math.abs(x - ((c & 1) == 0 ? window.left : window.right)) < r
                    && Math.abs(y - ((c & 2) == 0 ? window.top : window.bottom)) < r) return c;
        }
        return window.contains(x, y) ? 4 : -1;
    }

    /** Moves the touched corner to (x, y), the opposite corner staying put, within the image. */
    private void resize(float x, float y) {
        boolean left = (handle & 1) == 0, top = (handle & 2) == 0;
        float ox = left ? window.right : window.left, oy = top ? window.bottom : window.top;
        float maxW = left ? ox - image.left : image.right - ox, maxH = top ? oy - image.top : image.bottom - oy;
        float w = Math.min(maxW, Math.max(dp(40), left ? ox - x : x - ox));
        float h = Math.min(maxH, Math.max(dp(40), top ? oy - y : y - oy));
        if (fixedRatio) {
            if (w * ratioY > h * ratioX) h = w * ratioY / ratioX;
            else w = h * ratioX / ratioY;
            if (w > maxW) {
                w = maxW;
                h = w * ratioY / ratioX;
            }
            if (h > maxH) {
                h = maxH;
                w = h * ratioX / ratioY;
            }
        }
        window.set(left ? ox - w : ox, top ? oy - h : oy, left ? ox : ox + w, top ? oy : oy + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!overlay || window.isEmpty()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xb0000000);
        canvas.drawRect(image.left, image.top, image.right, window.top, paint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, paint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xaaffffff);
        paint.setStrokeWidth(1);
        for (int i = 1; guidelines != 0 && i < 3; i++) {
            float gx = window.left + window.width() * i / 3, gy = window.top + window.height() * i / 3;
            canvas.drawLine(gx, window.top, gx, window.bottom, paint);
            canvas.drawLine(window.left, gy, window.right, gy, paint);
        }
        paint.setStrokeWidth(dp(PaintUtil.getLineThickness()));
        canvas.drawRect(window, paint);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(dp(PaintUtil.getCornerThickness()));
        float len = dp(20);
        for (int c = 0; c < 4; c++) {
            float cx = (c & 1) == 0 ? window.left : window.right, cy = (c & 2) == 0 ? window.top : window.bottom;
            canvas.drawLine(cx, cy, cx + ((c & 1) == 0 ? len : -len), cy, paint);
            canvas.drawLine(cx, cy, cx, cy + ((c & 2) == 0 ? len : -len), paint);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}

package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galnovik.selfiesta.StyleableAttrs;

/**
 * 화면에 올바르게 정 가운데 표시 할수 있도록 별도로 구현하는 ImageView
 * avatar 위치 정보로 적절하게 재배치 할 수 있음
 *
 */
public class CircleImageView extends ImageView {
    /**
     * CENTER_CROP is the only scale type this view accepts. setScaleType throws for any other
     * type, and the crop itself is done by updateMatrix.
     */
    private static final ScaleType scaleType = ScaleType.CENTER_CROP;   //필수 고정
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888; //means that rgb is saved by 8bit and alpha is saved by 8bit that is 32bit info is over each pixel
    private final RectF innerRect = new RectF(); //inner rect는 boader안쪽의 rect를 표현 한다. 즉, 원래 width나 height끝에서부터 boarder width만큼 들어간 rect info
    private final RectF outerRect = new RectF(); //원래 width나 height
    private final Matrix imageMatrix = new Matrix(); //for drawing image using bitmap
    private final Paint borderPaint = new Paint(); //for drawing the border
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    private Bitmap sourceBitmap;
    private float borderRadius; // 원 border
    private float maskRadius; //원 mask 안쪽 영역 길이
    private int bitmapWidth;
    private int bitmapHeight;
    private float scale;
    private boolean ready; //flag that it can draw
    private boolean pendingUpdate; //check that mesure that we'll draw after initloading

    private float[] scaleValues;

    /**생성자*/
    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initialize ImageView with setting size, border and color
     * */
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(scaleType);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            StyleableAttrs.CircleImageView, defStyle, 0);
        // Index 0 of StyleableAttrs.CircleImageView is the border width and index 1 is the border
        // colour. Defaults are 0 px and black.
        borderWidth = typedArray.getDimensionPixelSize(0, 0);
        borderColor = typedArray.getColor(1, Color.BLACK);
        typedArray.recycle();
        // The super constructor can call the overridden setImageDrawable while ready is still
        // false. That call only sets pendingUpdate, so the deferred update runs here, once.
        ready = true;

        if (pendingUpdate) {
            updateDrawParams();
            pendingUpdate = false;
        }
    }

    /**바이너리 이미지를 bitmap으로 변경하는 메소드
     * @param drawable param that we change it to bitmap
     * */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null; //해당 drawable로 부터 bitmap이 나올 수 없음
        } else if (drawable instanceof BitmapDrawable) { //원래 이미지가 BitmapDraw
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;

                if (drawable instanceof ColorDrawable) { //원래 이미지가 ColorDraw
                    // A ColorDrawable has no intrinsic size, so a 1x1 bitmap is enough to hold its
                    // single colour.
                    bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
                } else {
                    // Other drawables need a positive intrinsic width and height, because
                    // createBitmap rejects zero or negative sizes; that is caught below.
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
                }

                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap; //draw를 위해 canvas를 만들고 drawable 객체를 캔버스에 입혀서 bitmap으로 만듬
            } catch (OutOfMemoryError | IllegalArgumentException e) {
                // A null result leaves sourceBitmap null, so updateDrawParams skips the update and
                // onDraw draws only the border.
                return null;
            }
        }
    }

    /**
     * Layout 작업 시 호출, 이미지 크기, Border 크기 등의 조건을 설정함
     * */
    private void updateDrawParams() {
        // Before the constructor ends, the update is recorded and replayed once ready is set.
        if (!ready) {
            pendingUpdate = true;
        } else if (sourceBitmap != null) {
            // params
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            bitmapHeight = sourceBitmap.getHeight();
            bitmapWidth = sourceBitmap.getWidth();
            outerRect.set(0, 0, getWidth(), getHeight());
            // The stroke is centred on the circle, so half of borderWidth is removed from each
            // side. Example: a 100x80 view with a 4 px border gives min(38, 48) = 38, and the
            // stroke's outer edge lands at 40, which is half the height.
            borderRadius = Math.min((outerRect.height() - borderWidth) / 2.0f, (outerRect.width() - borderWidth) / 2.0f);

            // The inset is borderWidth on every side, so the same 100x80 view gives a 92x72 rect
            // and maskRadius 36. That is the inner edge of the stroke (38 - 2).
            innerRect.set(borderWidth, borderWidth, outerRect.width() - borderWidth, outerRect.height() - borderWidth);
            maskRadius = Math.min(innerRect.height() / 2.0f, innerRect.width() / 2.0f);
            updateMatrix();

            invalidate();  //현재 view를 다시 갱신하도록 지시함, onDraw 메서드를 호출함
        }
    }

    /**
     matrix를 설정한다. 여기서 matrix는 이미지를 다루기 위한 속성들을 가지고 있는 객체이반, 원 크기에 따라
     이미지가 사이즈가 재 조정되어야 하고, 중심이 재 설정이 되어야 하기 때문에, 이 값들을 내부에서 조정한다.
     보통 이런저런 mapping을 위해 사용되는데, 우리는 여기서는 scaling과 중심점을 잡기 위해 이런 값을 초기화 한다.
     */
    private void updateMatrix() {
        float dx = 0;
        float dy = 0;
        // The matrix is reset first so translations from earlier updates don't add up.
        imageMatrix.set(null);
        if (scaleValues == null) {
            // The aspect ratios are compared by cross-multiplying, so neither side is divided.
            if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
                //the bitmap is wider than the view in ratio, so fit its height
                this.scale = innerRect.height() / (float) bitmapHeight;
                dx = (innerRect.width() - bitmapWidth * this.scale) * 0.5f;
            } else {
                this.scale = innerRect.width() / (float) bitmapWidth;
                // Unlike the horizontal case, which centres (0.5), only 20% of the vertical
                // overflow is cut from the top. Example: inner height 72 and scaled height 120
                // give dy = -9.6.
                dy = (innerRect.height() - bitmapHeight * this.scale) * 0.2f;
            }
            // The matrix only translates, rounded to whole pixels and shifted by borderWidth onto
            // innerRect. getRoundedShape applies the scale through createScaledBitmap.
            imageMatrix.setTranslate((int) ((dx) + 0.5f) + borderWidth, (int) ((dy) + 0.5f) + borderWidth);
        } else {
            int height = this.sourceBitmap.getHeight();
            // This path uses the measured height, not innerRect. Example: height 200 and a 1000 px
            // bitmap give scale 0.44. With scaleValues (500, 400), the matrix translates to
            // (centerX - 220, -52.8).
            this.scale = (float) getMeasuredHeight() / height * 2.2f;
            float x = outerRect.centerX() - (scaleValues[0] * scale);
            float y = outerRect.top - (scaleValues[1] * scale * 0.3f);
            imageMatrix.setTranslate(x, y);
        }
    }

    /** borderColor 반환 메소드*/
    public int getBorderColor() {
        return borderColor;
    }

    /** borderWidth 반환 메소드*/
    public int getBorderWidth() {
        return borderWidth;
    }

    /**
     * @return The bitmap containing an image with circle shape
     */
    public Bitmap getMaskImage() {
        // Returns a new view-sized bitmap on each call. It is transparent except for a white
        // circle of maskRadius at the view centre.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); //anti-alias the circle edge
        paint.setColor(Color.WHITE); //mask color
        Bitmap whiteOvalBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888); //create mask image bitmap
        Canvas whiteOvalCanvas = new Canvas(whiteOvalBitmap); //draw mask image by using mask bit map
        whiteOvalCanvas.drawColor(Color.TRANSPARENT);
        whiteOvalCanvas.drawCircle(getWidth() / 2, getHeight() / 2, maskRadius, paint);
        return whiteOvalBitmap;
    }

    /**
     * @return The bitmap containing the image with a rounded shape
     */
    public Bitmap getRoundedShape() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the image only where the mask is opaque, so everything outside the circle
        // becomes transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The scale is applied here because imageMatrix holds only the translation. The sizes are
        // truncated to whole pixels.
        int scaleWidth = (int) (sourceBitmap.getWidth() * this.scale);
        int scaleHeight = (int) (sourceBitmap.getHeight() * this.scale);

        Bitmap scaledDownBitmap = Bitmap.createScaledBitmap(sourceBitmap, scaleWidth, scaleHeight, true);

        Bitmap roundedShape = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedShape);
        canvas.drawBitmap(scaledDownBitmap, imageMatrix, null);
        canvas.drawBitmap(getMaskImage(), 0, 0, paint);
        paint.setXfermode(null);
        return roundedShape;
    }


    @Override
    public ScaleType getScaleType(){
        return scaleType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a drawable, neither the image nor the border is drawn.
        if (getDrawable() != null ) {
            if(sourceBitmap!=null) {
                canvas.drawBitmap(getRoundedShape(), 0.0f, 0.0f, null);
            }

            // draw the border
            if (borderWidth != 0) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The radii and the matrix depend on the view size, so they are recomputed on every size
        // change.
        updateDrawParams();
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }

        this.borderColor = borderColor;
        // A colour change only needs the paint and a redraw. A width change goes through
        // updateDrawParams because the radii and the inset depend on it.
        this.borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        updateDrawParams();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        sourceBitmap = bitmap;
        updateDrawParams();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Non-bitmap drawables are rasterised once at their intrinsic size. Later changes to the
        // drawable don't reach sourceBitmap.
        sourceBitmap = toBitmap(drawable);
        updateDrawParams();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        sourceBitmap = toBitmap(getDrawable());
        updateDrawParams();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType != CircleImageView.scaleType) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType) );
        }
    }

    /**
     * Set scale for face
     * */
    public void setScaleValues(float[] scaleValues) {
        // Nothing is recomputed here. The values take effect on the next updateDrawParams, and [0]
        // and [1] are read as a bitmap point.
        this.scaleValues = scaleValues;
    }
}

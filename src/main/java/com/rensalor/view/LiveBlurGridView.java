/*
 * A staggered grid that can blur a strip along its top and bottom edges. The strip heights and the
 * blur switch come from the BlurView styled attributes, and each strip gets a header or footer
 * spacer of the same height so the first and last items can scroll clear of it. prepareBlurBuffers
 * sizes the three rects and the offscreen strip bitmaps on a size change or reattach, and
 * onDetachedFromWindow frees them along with the blur engine. Each draw renders the grid into the
 * strip bitmaps, draws the middle band directly, then paints the blurred strips over the edges and
 * notifies the listener.
 */
package com.rensalor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.ExtendableListView;
import com.galnovik.selfiesta.StyleableAttrs;

public class LiveBlurGridView extends StaggeredGridView
{
  private Rect bottomRect, topRect, clipRect;
  private Bitmap bottomBitmap, topBitmap;
  private Canvas bottomCanvas, topCanvas;
  private Paint blurPaint;
  private BlurProcessor blurProcessor;
  private View blurGapView;

  private int bottomBlurHeight = 0, topBlurHeight = 0;
  /**
   * True for views built in code; the attribute constructors overwrite it with the attribute
   * value, which defaults to false.
   */
  private boolean blurEnabled = true;

  private OnDrawFinishListener drawFinishListener;

  public LiveBlurGridView(Context context)
  {
    super(context);
  }

  public LiveBlurGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    readAttributes(context, attrs, 0);
  }

  public LiveBlurGridView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    readAttributes(context, attrs, defStyle);
  }

  private void readAttributes(Context context, AttributeSet attrs, int defStyle)
  {
    TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.BlurView, defStyle, 0);

    // Index 0 of BlurView is the bottom height, 1 the top height and 2 the blur switch; missing
    // heights read as 0, which disables that strip.
    bottomBlurHeight = a.getDimensionPixelSize(0, 0);
    topBlurHeight = a.getDimensionPixelSize(1, 0);
    blurEnabled = a.getBoolean(2, false);

    a.recycle();

    // spacer views keep the first and last items clear of the blurred strips
    if (bottomBlurHeight > 0) {
      // The footer spacer is kept in a field so setEnableBlur can hide it; the header spacer below
      // is not kept.
      blurGapView = new View(getContext());
      ExtendableListView.LayoutParams layoutParams = new ExtendableListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, bottomBlurHeight);
      blurGapView.setLayoutParams(layoutParams);
      addFooterView(blurGapView, null, false);
    }

    if (topBlurHeight > 0) {
      View topGapView = new View(getContext());
      ExtendableListView.LayoutParams layoutParams = new ExtendableListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, topBlurHeight);
      topGapView.setLayoutParams(layoutParams);
      addHeaderView(topGapView, null, false);
    }
  }

  /**
   * With false, only the strip bitmaps are recycled; true also releases the processor's engine.
   * Bitmaps that are already recycled are skipped, so repeated calls never recycle twice.
   */
  private void releaseBitmaps(boolean disableRenderscript)
  {
    if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
      bottomBitmap.recycle();
    }

    if (topBitmap != null && !topBitmap.isRecycled()) {
      topBitmap.recycle();
    }

    if (disableRenderscript && blurProcessor != null) {
      blurProcessor.release();
    }
  }

  private void prepareBlurBuffers()
  {
    if (blurPaint == null) {
      blurPaint = new Paint();
      blurPaint.setAntiAlias(true);
    }

    if (topRect == null) {
      topRect = new Rect();
    }
    // For a 1080×1000 view with a 120-pixel top strip and a 150-pixel bottom strip, the top rect
    // spans 0–120, the bottom 850–1000 and the clip band 120–850.
    topRect.left = 0;
    topRect.right = getWidth();
    topRect.top = 0;
    topRect.bottom = topBlurHeight;

    if (bottomRect == null) {
      bottomRect = new Rect();
    }
    bottomRect.left = 0;
    bottomRect.right = getWidth();
    bottomRect.bottom = getHeight();
    bottomRect.top = bottomRect.bottom - bottomBlurHeight;

    if (clipRect == null) {
      clipRect = new Rect();
    }
    clipRect.left = 0;
    clipRect.right = getWidth();
    clipRect.bottom = bottomRect.top;
    clipRect.top = topRect.bottom;

    // Old bitmaps are recycled before new ones are made, but the processor is kept.
    releaseBitmaps(false);

    if (bottomBlurHeight > 0) {
      // Each strip bitmap is as wide as the view and as tall as its blur band; a zero height
      // creates no bitmap, and draw then never touches it.
      bottomBitmap = Bitmap.createBitmap(bottomRect.right - bottomRect.left, bottomBlurHeight, Bitmap.Config.ARGB_8888);
      bottomCanvas = new Canvas(bottomBitmap);
    }

    if (topBlurHeight > 0) {
      topBitmap = Bitmap.createBitmap(topRect.right - topRect.left, topBlurHeight, Bitmap.Config.ARGB_8888);
      topCanvas = new Canvas(topBitmap);
    }

    // The processor is created once and reused until detaching from the window releases it.
    if (blurProcessor == null) {
      blurProcessor = new BlurProcessor(getContext());
    }
  }

  @Override
  public void draw(Canvas canvas)
  {
    if (blurEnabled) {
      Rect clip = clipRect;

      Paint paint = blurPaint;

      Rect bottomDest = bottomRect;
      Bitmap bottomBitmap = this.bottomBitmap;
      Canvas bottomCanvas = this.bottomCanvas;

      if (bottomBlurHeight > 0) {
        bottomCanvas.save();
        // Shifting up by bottomDest.top maps the view's bottom band onto the bitmap's origin, so
        // content at y 850 lands at 0 and everything above falls outside the bitmap. The top band
        // already starts at 0, so it needs no shift.
        bottomCanvas.translate(0, -bottomDest.top);
        super.draw(bottomCanvas);
        bottomCanvas.restore();
      }

      Rect topDest = topRect;
      Bitmap topBitmap = this.topBitmap;
      Canvas topCanvas = this.topCanvas;

      if (topBlurHeight > 0) {
        topCanvas.save();
        super.draw(topCanvas);
        topCanvas.restore();
      }

      canvas.save();
      // Live content is drawn only in the middle band, and the edges are covered by the blurred
      // strips.
      canvas.clipRect(clip);
      super.draw(canvas);
      canvas.restore();

      if (bottomBlurHeight > 0) {
        // blurBitmap with true halves the strip and blurs it with radius 10, turning 1080×150 into
        // 540×75, and a null source rect stretches it back over the whole band. A thin line in a
        // translucent color marks the strip's inner edge, then the paint returns to opaque black.
        canvas.drawBitmap(blurProcessor.blurBitmap(bottomBitmap, true), null, bottomDest, paint);
        paint.setColor(0x18888888);
        canvas.drawLine(bottomDest.left, bottomDest.top, bottomDest.right, bottomDest.top, paint);
        paint.setColor(0xFF000000);

        // Clearing to transparent keeps this frame's pixels from showing through where the next
        // frame draws nothing.
        bottomCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
      }

      if (topBlurHeight > 0) {
        canvas.drawBitmap(blurProcessor.blurBitmap(topBitmap, true), null, topDest, paint);
        paint.setColor(0x18888888);
        canvas.drawLine(topDest.left, topDest.bottom, topDest.right, topDest.bottom, paint);
        paint.setColor(0xFF000000);

        topCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
      }

      // Fires only on the blurred path; with blur off, no callback is made.
      if (drawFinishListener != null) {
        drawFinishListener.onDrawFinish();
      }
    }
    else {
      super.draw(canvas);
    }
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Passing true also releases the blur processor's engine; a new one comes with the buffers.
    releaseBitmaps(true);
    blurProcessor = null;
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // A view attached again at its old size gets no onSizeChanged, so its buffers are rebuilt here.
    if (getWidth() > 0) {
      prepareBlurBuffers();
    }
  }

  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // Buffers are rebuilt only on a real size change, because each rebuild allocates new bitmaps.
    if (w != oldw || h != oldh) {
      prepareBlurBuffers();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasWindowFocus)
  {
    super.onWindowFocusChanged(hasWindowFocus);
  }

  public void setEnableBlur(boolean enable)
  {
    // Only the bottom spacer changes visibility, so the top spacer stays in place whichever way
    // blur is set.
    blurEnabled = enable;
    if (blurGapView != null) {
      blurGapView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Holds a single listener: a later call replaces the earlier one, and null stops the callbacks.
   */
  public void setOnDrawFinishedListener(OnDrawFinishListener listener) {
    this.drawFinishListener = listener;
  }
}

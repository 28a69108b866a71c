/*
 * Shows a sticker editor. A background face, the user's face multiplied with and masked by that
 * background, a corner outline and a foreground body are stacked in flParent and fitted to parentW
 * by parentH. The caller must call setData and set the parent size before calculate, which loads
 * and upscales the face and body images and builds the fit matrix; draw then registers a
 * PreDrawListener on ivFace. drawUserFace needs calculate's results: it places the face by
 * matching lip points, scaled by eye distance. Touch drags and pinches the face and outline
 * through one shared matrix. getImage crops a snapshot of the fitted area.
 */
package com.galnovik.selfiesta.app.sticker;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.GeometryUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.ViewBitmapUtils;
import com.galnovik.selfiesta.widget.MaskImageView;

public class StickerView extends BaseView implements OnClickListener {

	/**
	 * Touch modes: in NONE, moves are ignored; in DRAG, the face follows finger travel; in ZOOM,
	 * it scales with pinch distance.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private FragmentActivity activity;

	private OnClickStickerListener listener;

	private int mode = NONE;
	/**
	 * savedMatrix holds matrix as it was when the gesture started, so each move is applied to that
	 * copy instead of piling up. start is the first finger position and oldDist the pinch distance
	 * at that start.
	 */
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;
	private Matrix savedMatrix = new Matrix();
	private Matrix matrix;
	/**
	 * The user face multiplied with bgFace, built by drawUserFace; touch input is ignored while it
	 * is null.
	 */
	private Bitmap colorFace;
	/**
	 * View coordinates of the scaled user face's center, used as the pivot for pinch zoom.
	 */
	private float pivotX;
	private float pivotY;

	private Bitmap fgBody;
	private Bitmap bgFace;

	/**
	 * Set in setData to 10dp, or a third of that for seasonal cards.
	 */
	private int strokeWidth;
	private Bitmap outline;

	private StickerItem item;
	private UserFace userFace;
	private FrameLayout flParent;
	FrameLayout flBottom;
	ImageView ivFace;
	private ImageView ivBody;
	private MaskImageView ivUserFace;
	private ImageView ivOutline;
	ProgressBar progressBar;

	private String id;
	/**
	 * Scale from the upscaled body bitmap to the view, at most 1, set by calculate.
	 */
	private float ratio;

	/**
	 * View position of the item's bottom lip point, used as the zoom center by scaleUp.
	 */
	private float scalePivotX;
	private float scalePivotY;

	/**
	 * Offset and size of the fitted body image inside the parent, set by calculate; getImage crops
	 * to this rectangle.
	 */
	private int centerX;
	private int centerY;
	private int scaledWidth;
	private int scaledHeight;
	private float faceX;
	private float faceY;
	/**
	 * Upscale factor for downloaded images: 1 for seasonal cards, 2 otherwise. The item's face
	 * width and lip point are multiplied by it too.
	 */
	private int scale;

	boolean isSeasonal;

	/**
	 * Size of the area to fit into; it must be set before calculate.
	 */
	int parentW;
	int parentH;

	public StickerView(FragmentActivity activity) {
		super(activity);
		this.activity = activity;
		setContentView(R.layout.activity_sticker);

		init();
	}

	/**
	 * Draws purple corner marks on a bitmap that is one strokeWidth larger than the face on each
	 * side. The lines sit on or just outside the bitmap edges, so only the parts of their strokes
	 * inside the bitmap show. For example, a 10dp stroke centered 2dp left of x = 0 spans -7dp to
	 * 3dp, leaving 3dp visible.
	 */
	private Bitmap createOutline(int width, int height) {
		int outlineWidth = width + strokeWidth * 2;
		int right = outlineWidth;

		int outlineHeight = height + strokeWidth * 2;
		int bottom = outlineHeight;

		Bitmap outlineBitmap = Bitmap.createBitmap(outlineWidth, outlineHeight, Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.parseColor("#9F30D1"));
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);

		Canvas canvas = new Canvas(outlineBitmap);
		int origin = 0;

		int outsideLong = DisplayUtils.dpToPx(2);
		int outsideShort = DisplayUtils.dpToPx(5);
		int inside = strokeWidth;

		// 시즌카드는 일반카드 보다 2배 작다.
		if (isSeasonal) {
			outsideLong /= 2;
			outsideShort /= 2;
		}

		// 왼쪽 상단
		canvas.drawLine(origin - outsideLong, origin - outsideShort, origin - outsideLong, origin + inside, paint);
		canvas.drawLine(origin, origin - outsideLong, origin + inside, origin - outsideLong, paint);

		// 오른쪽 상단
		canvas.drawLine(right + outsideLong, origin - outsideShort, right + outsideLong, origin + inside, paint);
		canvas.drawLine(right, origin - outsideLong, right - inside, origin - outsideLong, paint);

		// 왼쪽 하단
		canvas.drawLine(origin - outsideLong, bottom + outsideShort, origin - outsideLong, bottom - inside, paint);
		canvas.drawLine(origin, bottom + outsideLong, origin + inside, bottom + outsideLong, paint);

		// 오른쪽 하단
		canvas.drawLine(right + outsideLong, bottom + outsideShort, right + outsideLong, bottom - inside, paint);
		canvas.drawLine(right, bottom + outsideLong, right - inside, bottom + outsideLong, paint);

		return outlineBitmap;
	}

	final void drawBody() {
		ivBody.setImageBitmap(fgBody);
		ivBody.setImageMatrix(matrix);
	}

	final void drawFace() {
		ivFace.setImageBitmap(bgFace);
		ivFace.setImageMatrix(matrix);
	}

	/**
	 * Draws the placed user face, then draws bgFace over it with MULTIPLY, so the face takes on
	 * bgFace's shading and the result has bgFace's size.
	 */
	private Bitmap drawFaceColor(Bitmap scaledUserFace, Matrix userFaceMat) {
		Bitmap colorFace = Bitmap.createBitmap(bgFace.getWidth(), bgFace.getHeight(), Config.ARGB_8888);
		Canvas cFaceCanvas = new Canvas(colorFace);
		Paint cFacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		cFacePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
		cFaceCanvas.drawBitmap(scaledUserFace, userFaceMat, null);
		cFaceCanvas.drawBitmap(bgFace, 0, 0, cFacePaint);

		return colorFace;
	}

	/**
	 * Places the user face so that its bottom lip lands on the item's lip point, scaled so that
	 * the user's eye distance matches the item's face width.
	 */
	final void drawUserFace() {

		Bitmap faceBitmap = BitmapUtils.decodeBytes(this.userFace.getFaceData());

		// For example, an item face width of 100 at scale 2 with an eye distance of 50 gives 4, so
		// the face is drawn at four times its size.
		float ratioEyeOfDistance = ((float) this.item.getFaceWidth() * scale) / this.userFace.getDistanceOfEyes();

		float[] normalizedLipPoint = new float[2];
		normalizedLipPoint[0] = this.item.getBottomLipPoint()[0] * scale;
		normalizedLipPoint[1] = this.item.getBottomLipPoint()[1] * scale;

		int[] bottomLipPoint = this.userFace.getBottomLipPoint();

		// For example, an item lip at (60, 80) times scale 2 gives (120, 160), and a user lip at
		// (20, 30) times 4 gives (80, 120), so the translation is (40, 40).
		this.faceX = normalizedLipPoint[0] - Math.round(bottomLipPoint[0] * ratioEyeOfDistance);
		this.faceY = normalizedLipPoint[1] - Math.round(bottomLipPoint[1] * ratioEyeOfDistance);

		int faceAngle = this.item.getFaceAngle();

		Matrix userFaceMat = new Matrix();
		userFaceMat.setTranslate(this.faceX, this.faceY);
		// Rotating about the item's lip point keeps the lip anchored while the face tilts by the
		// item's angle.
		userFaceMat.postRotate(faceAngle, normalizedLipPoint[0], normalizedLipPoint[1]);

		Bitmap scaledUserFace = Bitmap.createScaledBitmap(faceBitmap,
				(int) (faceBitmap.getWidth() * ratioEyeOfDistance),
				(int) (ratioEyeOfDistance * faceBitmap.getHeight()), true);

		// for color only face
		this.colorFace = drawFaceColor(scaledUserFace, userFaceMat);

		float[] realUserLipPoint = new float[2];
		// Converts the lip point from bitmap coordinates to view coordinates with the fit ratio
		// and offset, for scaleUp.
		realUserLipPoint[0] = this.centerX + normalizedLipPoint[0] * this.ratio;
		realUserLipPoint[1] = this.centerY + normalizedLipPoint[1] * this.ratio;

		this.scalePivotX = realUserLipPoint[0];
		this.scalePivotY = realUserLipPoint[1];

		Matrix outlineMatrix = new Matrix();
		// The outline starts one strokeWidth up and to the left, so its larger bitmap surrounds
		// the face; it uses the same rotation as the face.
		outlineMatrix.setTranslate(this.faceX - this.strokeWidth, this.faceY - this.strokeWidth);
		outlineMatrix.postRotate(faceAngle, normalizedLipPoint[0], normalizedLipPoint[1]);

		outline = getOutline(outlineMatrix, scaledUserFace.getWidth(), scaledUserFace.getHeight());

		float[] matrixValues = this.item.getValues();
		// Values saved by getItem replace calculate's fit matrix, which restores an earlier drag
		// and zoom.
		if (matrixValues != null && matrixValues.length > 0) {
			this.matrix.setValues(matrixValues);
		}

		// The mask uses only the fit offset and ratio, not matrix, so it stays in place while the
		// face is moved.
		Matrix maskMatrix = new Matrix();
		maskMatrix.setTranslate(this.centerX, this.centerY);
		maskMatrix.postScale(ratio, ratio, centerX, centerY);

		ivUserFace.setMaskBitmap(bgFace);
		ivUserFace.setMaskMatrix(maskMatrix);
		ivUserFace.setImageDrawable(new BitmapDrawable(getResources(), colorFace));
		ivUserFace.setImageMatrix(matrix);
		ivOutline.setImageDrawable(new BitmapDrawable(getResources(), outline));
		ivOutline.setImageMatrix(matrix);

		float[] matrixVals = new float[9];
		userFaceMat.getValues(matrixVals);

		// x of the face center in view coordinates
		float guideX = matrixVals[Matrix.MTRANS_X] + (scaledUserFace.getWidth() / 2) * matrixVals[Matrix.MSCALE_X];
		guideX = guideX * ratio + this.centerX;
		// y of the face center in view coordinates
		float guideY = matrixVals[Matrix.MTRANS_Y] + (scaledUserFace.getHeight() / 2) * matrixVals[Matrix.MSCALE_X];
		guideY = guideY * ratio + this.centerY;

		this.pivotX = guideX;
		this.pivotY = guideY;
	}

	/**
	 * Draws the outline with the given placement onto a bitmap the size of bgFace, so it lines up
	 * with the face layer under the same matrix.
	 */
	private Bitmap getOutline(Matrix matrix, int width, int height) {
		Bitmap result = Bitmap.createBitmap(bgFace.getWidth(), bgFace.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(createOutline(width, height), matrix, null);

		return result;
	}

	/**
	 * Looks up the child views of the layout set in the constructor, so it must run after
	 * setContentView; the share button's clicks come back to onClick.
	 */
	private void init() {
		flParent = (FrameLayout) findViewById(R.id.activity_sticker_fl_parent);
		flBottom = (FrameLayout) findViewById(R.id.activity_sticker_fl_bottom);

		// background face
		ivFace = (ImageView) findViewById(R.id.activity_sticker_iv_face);

		// user face
		ivUserFace = (MaskImageView) findViewById(R.id.activity_sticker_iv_userface);

		// foreground body
		ivBody = (ImageView) findViewById(R.id.activity_sticker_iv_body);

		ivOutline = (ImageView) findViewById(R.id.activity_sticker_iv_userface_outline);

		progressBar = (ProgressBar) findViewById(R.id.activity_sticker_progress);

		findViewById(R.id.activity_sticker_bt_share).setOnClickListener(this);
	}

	final void scaleUp() {
		// Moves the parent so the lip pivot lands at its center, then zooms 3x about that pivot.
		// For example, a width of 600 with a pivot x of 200 gives a shift of 100. drawUserFace
		// must set the pivot first.
		float moveX = flParent.getMeasuredWidth() / 2 - scalePivotX;
		float moveY = flParent.getMeasuredHeight() / 2 - scalePivotY;
		flParent.setTranslationX(moveX);
		flParent.setTranslationY(moveY);
		flParent.setPivotX(scalePivotX);
		flParent.setPivotY(scalePivotY);
		flParent.setScaleX(3);
		flParent.setScaleY(3);
	}

	/**
	 * Loads the face and body images for the item, upscales them by scale, and sets ratio, the
	 * scaled size, the offset and matrix so the body fits the parent.
	 */
	public void calculate() {

		String faceUrl = null;
		String bodyUrl = null;

		if (isSeasonal) {
			scale = 1;
			faceUrl = RemoteUrls.getSeasonalCardUrl(id, item.getFacePath());
			bodyUrl = RemoteUrls.getSeasonalCardUrl(id, item.getBodyPath());
		} else {
			scale = 2;
			faceUrl = Sticker.getStickerPath(id, item.getFacePath());
			bodyUrl = Sticker.getStickerPath(id, item.getBodyPath());
		}

		Bitmap fBitmap = ImageLoaderHelper.loadBitmap(faceUrl);
		// Each load is tried a second time when the first returns null.
		if (fBitmap == null) {
			fBitmap = ImageLoaderHelper.loadBitmap(faceUrl);
		}

		Matrix fMatrix = new Matrix();
		fMatrix.setScale(scale, scale);

		// Redraws the face at scale times its size with filtering; for example, 300 by 400 becomes
		// 600 by 800 for a normal sticker.
		bgFace = Bitmap.createBitmap(fBitmap.getWidth() * scale, fBitmap.getHeight() * scale, Config.ARGB_8888);
		Canvas faceCanvas = new Canvas(bgFace);
		faceCanvas.drawBitmap(fBitmap, fMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));

		Bitmap bBitmap = ImageLoaderHelper.loadBitmap(bodyUrl);
		if (bBitmap == null) {
			bBitmap = ImageLoaderHelper.loadBitmap(bodyUrl);
		}

		Matrix bMatrix = new Matrix();
		bMatrix.setScale(scale, scale);

		fgBody = Bitmap.createBitmap(bBitmap.getWidth() * scale, bBitmap.getHeight() * scale, Config.ARGB_8888);
		Canvas bCanvas = new Canvas(fgBody);
		bCanvas.drawBitmap(bBitmap, bMatrix, new Paint(Paint.FILTER_BITMAP_FLAG));

		// The fit factor is capped at 1, so the image is only shrunk. A 600 by 800 body in a 540
		// by 600 parent gives min(0.9, 0.75) = 0.75, while a 1080 by 1200 parent gives 1.
		ratio = Math.min((float) parentW / fgBody.getWidth(), (float) parentH / fgBody.getHeight());
		if (ratio > 1) {
			ratio = 1;
		}

		scaledWidth = (int) (fgBody.getWidth() * ratio);
		scaledHeight = (int) (fgBody.getHeight() * ratio);

		// Centers the fitted image; with ratio 0.75, the 450 by 600 result in a 540 by 600 parent
		// gets offset (45, 0).
		centerX = (parentW - scaledWidth) / 2;
		centerY = (parentH - scaledHeight) / 2;

		matrix = new Matrix();
		matrix.setTranslate(centerX, centerY);
		// Scaling about (centerX, centerY) keeps the translated top-left fixed, so the image
		// covers centerX to centerX + scaledWidth.
		matrix.postScale(ratio, ratio, centerX, centerY);
	}

	/**
	 * Only registers a PreDrawListener on ivFace; nothing is drawn during this call.
	 */
	public void draw() {
		ivFace.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (colorFace != null) {
			colorFace.recycle();
		}

		if (outline != null) {
			outline.recycle();
		}
	}

	/**
	 * Must come before calculate, which reads id, item and isSeasonal. The seasonal strokeWidth
	 * uses integer division by 3.
	 */
	public void setData(UserFace userFace, StickerItem stickerItem, boolean isSeasonal) {
		this.userFace = userFace;
		this.item = stickerItem;
		this.isSeasonal = isSeasonal;
		this.id = item.getParentId();

		strokeWidth = DisplayUtils.dpToPx(10);

		if (isSeasonal) {
			strokeWidth /= 3;
		}
	}

	public void setBlurBg(String path) {
		new BackgroundLoadTask(this).execute(path);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean processed = false;

		if (colorFace != null) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set(matrix);
				start.set(event.getX(), event.getY());
				mode = DRAG;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = GeometryUtils.pointerDistance(event);
				// A pinch that starts with the fingers 5 px apart or less does not enter ZOOM,
				// which also keeps oldDist away from zero as a divisor.
				if (oldDist > 5f) {
					savedMatrix.set(matrix);
					GeometryUtils.setMidpoint(mid, event);
					mode = ZOOM;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				if (mode == ZOOM) {
					mode = NONE;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mode == DRAG) {
					mode = NONE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					matrix.set(savedMatrix);

					// The drag moves at 30% of finger travel, so a 100 px swipe moves the face 30
					// px.
					float x = (event.getX() - start.x) * 0.3f;
					float y = (event.getY() - start.y) * 0.3f;

					matrix.postTranslate(x, y);
				} else if (mode == ZOOM) {
					float newDist = GeometryUtils.pointerDistance(event);
					if (newDist > 5f) {
						// Zoom is held near the fit ratio: growing stops above 1.1 times ratio and
						// shrinking below 0.9 times ratio. With ratio 0.75, that is about 0.675 to
						// 0.825.
						float scale = newDist / oldDist;
						float scaleUp = (float) (this.ratio * 1.1);
						float scaleDown = (float) (this.ratio * 0.9);

						AppLog.debug("Limit Up Scale : " + scaleUp);
						AppLog.debug("Limit Down Scale : " + scaleDown);

						float[] values = new float[9];
						this.matrix.getValues(values);

						if (values[Matrix.MSCALE_X] > scaleUp && scale > 1.0f) {
							// Returning early skips the matrix updates and onEdited for this move.
							return processed;
						}

						if (values[Matrix.MSCALE_X] < scaleDown && scale < 1.0f) {
							return processed;
						}

						// Restarting from savedMatrix measures the pinch from the gesture's start
						// and scales about the face center.
						this.matrix.set(savedMatrix);
						this.matrix.postScale(scale, scale, pivotX, pivotY);
					}
				}
				break;
			}

			ivUserFace.setImageMatrix(this.matrix);
			ivOutline.setImageMatrix(this.matrix);
			processed = true;

			listener.onEdited(true);
		}

		return processed;
	}

	/**
	 * Hides the outline, captures flParent and crops it to the fitted image rectangle. Width and
	 * height shrink when the snapshot is smaller; for example, a width of 500 with centerX 45 and
	 * scaledWidth 480 gives 455. The outline stays hidden until showOutline(true) is called.
	 */
	public Bitmap getImage() {
		showOutline(false);
		flParent.setDrawingCacheEnabled(true);
		Bitmap drawingCache = flParent.getDrawingCache();
		// The copy keeps the snapshot after the drawing cache is disabled below.
		Bitmap snapshot = drawingCache != null ? drawingCache.copy(Config.ARGB_8888, false) : null;

		if (snapshot == null) {
			// if it is null, trying 2nd time
			snapshot = ViewBitmapUtils.captureView(flParent);
		}

		int width = this.scaledWidth;
		int height = this.scaledHeight;

		if (snapshot.getWidth() < this.centerX + this.scaledWidth) {
			width = snapshot.getWidth() - this.centerX;
		}

		if (snapshot.getHeight() < this.centerY + this.scaledHeight) {
			height = snapshot.getHeight() - this.centerY;
		}

		snapshot = Bitmap.createBitmap(snapshot, this.centerX, this.centerY, width, height);

		flParent.setDrawingCacheEnabled(false);
		return snapshot;
	}

	/**
	 * Stores the current matrix and a half-size snapshot in the item, so a later drawUserFace can
	 * restore the placement.
	 */
	public StickerItem getItem() {
		Bitmap image = getImage();
		Bitmap resize = Bitmap.createScaledBitmap(image, image.getWidth() / 2, image.getHeight() / 2, true);

		float[] matrixValues = new float[9];
		this.matrix.getValues(matrixValues);

		item.setValues(matrixValues);
		item.setSnapShot(resize);

		return item;
	}

	public void setOnClickShareListener(OnClickStickerListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_sticker_bt_share:
			listener.onClickShare();
			break;
		}
	}

	/**
	 * onEdited is called after each handled touch, and onClickShare when the share button is
	 * clicked.
	 */
	public static interface OnClickStickerListener {
		public void onEdited(boolean edited);

		public void onClickShare();
	}

	public void showOutline(boolean show) {
		ivOutline.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}

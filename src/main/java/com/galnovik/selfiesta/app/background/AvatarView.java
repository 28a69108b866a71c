/*
 * A movable, resizable picture layer made of a RelativeLayout that holds the image and three
 * handle images, with the bitmap fitted and the handles placed around it when the view is built.
 * Touches on the resize handle arrive in onTouch and go through setResize to actionDown and
 * actionMove, which rotate and scale the whole layer around its center using raw screen
 * coordinates. Both the resize path and dragOrPinch limit the layer's width to between a quarter
 * of avatarW and twice avatarW, and shrink or grow the handles against the layer's scale. The
 * listener must be set before any touch arrives, because touch and click handling call it without
 * a null check.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.GeometryUtils;

/**
 * Movable avatar layer: the image plus delete, resize and horizon handles. Dragging and pinching
 * go through dragOrPinch, and the resize handle goes through onTouch.
 */
public class AvatarView extends RelativeLayout implements View.OnClickListener,
		View.OnTouchListener {

	public interface OnMeViewListener {

		void onBringToFront(AvatarView avatarView);

		void onDelete();

		void onDoBlur();

		void onGoneView();

	}

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private PointF mid = new PointF();
	/**
	 * Finger spacing at the last accepted zoom step, so each step scales relative to the previous
	 * one.
	 */
	private float oldDist = 1f;
	private float baseRotation = 0;
	private float newRot = 0;
	/**
	 * Set to a new array when a second pointer goes down and cleared on ACTION_DOWN and ACTION_UP;
	 * only whether it is null is read, and a non-null value lets pinch steps also rotate.
	 */
	private float[] lastEvent = null;

	private ImageView ivAvatar;
	private ImageView ivDelete;
	private ImageView ivResize;
	private ImageView ivHorizon;
	private Bitmap bitmap;
	private boolean isFirstAvatar;
	private Drawable image;
	private Drawable original;
	private int avatarW;
	private int avatarH;
	private float radius;
	OnMeViewListener listener;
	private boolean isTouch = true;

	/**
	 * Offset from the finger's raw position to the layer's position at ACTION_DOWN, so the grabbed
	 * point stays under the finger while dragging.
	 */
	private float dx = 0;

	private float dy = 0;
	/**
	 * Image matrix holding only the flip scales; the flip methods rebuild it from its own current
	 * x and y scale.
	 */
	private Matrix matrix = new Matrix();
	private int filterPosition;

	AvatarView avatarView = this;

	public AvatarView(Context context, Bitmap bitmap, boolean isFirstAvatar,
			int boundW, int boundH) {
		super(context);
		this.isFirstAvatar = isFirstAvatar;
		this.bitmap = bitmap;
		initView(context);
		init(boundW, boundH);
	}

	private float rotation;
	/**
	 * Gesture start values recorded by actionDown and read by actionMove for the whole
	 * resize-handle gesture.
	 */
	private float startX, startY, startR, startA, startScale, startRotation;

	private void actionDown(MotionEvent event) {
		float cx = (float) (avatarView.getLeft() + avatarView.getRight()) / 2;
		float cy = (float) (avatarView.getTop() + avatarView.getBottom()) / 2;
		// The finger's raw position, less the handle's offset inside this layout, plus the
		// layout's center in its parent, gives the pivot from which radius and angle are measured.
		startX = event.getRawX() - ivResize.getX() + cx;
		startY = event.getRawY() - ivResize.getY() + cy;
		startR = (float) Math.hypot(event.getRawX() - startX, event.getRawY()
				- startY);
		startA = (float) Math.toDegrees(Math.atan2(event.getRawY() - startY,
				event.getRawX() - startX));
		startScale = avatarView.getScaleX();
		startRotation = avatarView.getRotation();
		AppLog.debug("Avatar View Start Rotation : " + startRotation);
	}

	private void actionMove(MotionEvent event) {
		float actionR = (float) Math.hypot(event.getRawX() - startX,
				event.getRawY() - startY);

		float actionA = (float) Math.toDegrees(Math.atan2(
				event.getRawY() - startY, event.getRawX() - startX));
		// Scale follows the ratio of finger distances from the pivot: startR 100 and actionR 150
		// give 1.5 times startScale.
		float scale = actionR / startR;
		float actionScale = startScale * scale;
		float rotation = actionA - startA + startRotation;
		// Rotation is applied even when the scale below falls outside the allowed range.
		avatarView.setRotation(rotation);


		int newW = (int) (actionScale * avatarW);
		// With avatarW 200, newW must lie between 50 and 400, so the layer scale stays between
		// about 0.25 and 2.
		if (newW >= avatarW / 4 && newW <= avatarW * 2) {
			avatarView.setScaleX(actionScale);
			avatarView.setScaleY(actionScale);
			ivHorizon.setVisibility(rotation != 0 ? VISIBLE : INVISIBLE);
			// Handles are scaled against the layer: a layer scale of 0.5 gives 1.5, and 2 gives
			// 0.5, so they stay about the same size on screen.
			float scaleViewBtn = 1 - actionScale + 1;
			if (actionScale > 1) {
				scaleViewBtn = 1 / actionScale;
			}
			ivResize.setScaleX(scaleViewBtn);
			ivResize.setScaleY(scaleViewBtn);
			ivDelete.setScaleX(scaleViewBtn);
			ivDelete.setScaleY(scaleViewBtn);
			ivHorizon.setScaleX(scaleViewBtn);
			ivHorizon.setScaleY(scaleViewBtn);
		}
	}

	private void init(int boundW, int boundH) {
		// The integer halving of the handle's width happens before the value is converted to
		// float.
		radius = ivResize.getDrawable().getIntrinsicWidth() / 2;
		int bW = bitmap.getWidth();
		int bH = bitmap.getHeight();

		// Shrinks the bitmap when it plus a handle diameter would not fit the width: with boundW
		// 1000, bW 1000 and radius 30, scale is 0.95 × 1000 / 1060 ≈ 0.896, giving a width of 896.
		if (boundW <= bW + radius * 2) {
			float scale = 0.95f * boundW / (bW + radius * 2);
			bitmap = Bitmap.createScaledBitmap(bitmap, (int) (scale * bW),
					(int) (scale * bH), true);
		}
		image = new BitmapDrawable(getResources(), bitmap);
		avatarW = image.getIntrinsicWidth();
		avatarH = image.getIntrinsicHeight();
		image.setBounds(0, 0, avatarW, avatarH);
		// A second drawable from the same constant state, which setOriginalImage restores after
		// filters replace image.
		original = image.getConstantState().newDrawable();
		original.setBounds(0, 0, avatarW, avatarH);
		matrix.setScale(1f, 1f);
		ivAvatar.setImageMatrix(matrix);
		ivAvatar.setImageDrawable(image);

		// Centers the image in the bounds and centers each handle on a corner: delete top left,
		// resize top right, horizon bottom left.
		int x = (boundW - avatarW) / 2;
		int y = (boundH - avatarH) / 2;
		ivDelete.setX(x - radius);
		ivDelete.setY(y - radius);
		ivResize.setX(x + avatarW - radius);
		ivResize.setY(y - radius);
		ivHorizon.setX(x - radius);
		ivHorizon.setY(y + avatarH - radius);
		setOutline(true);
	}

	private void initView(Context context) {
		View v = inflate(context, R.layout.me_view, this);
		ivAvatar = (ImageView) v.findViewById(R.id.me_view_iv_avatar);
		ivDelete = (ImageView) v.findViewById(R.id.me_view_iv_delete);
		ivResize = (ImageView) v.findViewById(R.id.me_view_iv_resize);
		ivHorizon = (ImageView) v.findViewById(R.id.me_view_iv_horizon);

		ivDelete.setOnClickListener(this);
		ivHorizon.setOnClickListener(this);
		ivResize.setOnTouchListener(this);
		ivAvatar.setOnTouchListener(new AvatarViewTouchListener(this));

	}

	final void dragOrPinch(MotionEvent event) {
		if (isTouch) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = GeometryUtils.pointerDistance(event);
				// Zoom starts only when the fingers are more than 10 px apart; otherwise mode
				// keeps its previous value.
				if (oldDist > 10f) {
					GeometryUtils.setMidpoint(mid, event);
					mode = ZOOM;
				}
				lastEvent = new float[4];
				lastEvent[0] = event.getX(0);
				lastEvent[1] = event.getX(1);
				lastEvent[2] = event.getY(0);
				lastEvent[3] = event.getY(1);
				baseRotation = GeometryUtils.pointerAngle(event);
				break;
			case MotionEvent.ACTION_DOWN:
				mode = DRAG;
				dx = event.getRawX() - avatarView.getX();
				dy = event.getRawY() - avatarView.getY();
				lastEvent = null;
				listener.onGoneView();
				break;
			// ACTION_POINTER_UP is not handled, so lifting one of two fingers leaves mode at ZOOM,
			// and moves with a single pointer then do nothing until ACTION_UP.
			case MotionEvent.ACTION_UP:
				mode = NONE;
				lastEvent = null;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == DRAG) {
					avatarView.setX(event.getRawX() - dx);
					avatarView.setY(event.getRawY() - dy);
				} else if (mode == ZOOM && event.getPointerCount() == 2) {
					float newDist = GeometryUtils.pointerDistance(event);
					// The ratio is applied to the current scaleX, and oldDist is updated only when
					// a step is accepted, so rejected steps build up until a later move falls back
					// inside the range.
					float scale = newDist / oldDist * avatarView.getScaleX();
					int newW = (int) (scale * avatarW);
					if (newDist > 10f && newW >= avatarW / 4
							&& newW <= avatarW * 2) {
						avatarView.setScaleX(scale);
						avatarView.setScaleY(scale);
						oldDist = newDist;
						float scaleViewBtn = 1 - scale + 1;
						if (scale > 1) {
							scaleViewBtn = 1 / scale;
						}
						ivResize.setScaleX(scaleViewBtn);
						ivResize.setScaleY(scaleViewBtn);
						ivDelete.setScaleX(scaleViewBtn);
						ivDelete.setScaleY(scaleViewBtn);
						ivHorizon.setScaleX(scaleViewBtn);
						ivHorizon.setScaleY(scaleViewBtn);
						if (lastEvent != null) {
							newRot = GeometryUtils.pointerAngle(event);
							float deltaRot = newRot - baseRotation;
							// Adds the change in angle between the fingers since the last step to
							// the current rotation reduced modulo 360.
							rotation = (avatarView.getRotation() % 360)
									+ deltaRot;
							avatarView.setRotation(rotation);
							baseRotation = newRot;
							ivHorizon.setVisibility(rotation != 0 ? VISIBLE
									: INVISIBLE);
							AppLog.debug("Avatar View End Rotation : "
									+ rotation);
						}
					}

				}
				break;
			}
		}

	}

	private void setResize(MotionEvent event) {
		// The action is not masked, so extra pointers on the handle fall through to no case.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			listener.onGoneView();
			actionDown(event);
			break;
		case MotionEvent.ACTION_UP:
			// Ending a resize gesture asks the listener to blur.
			listener.onDoBlur();
			break;
		case MotionEvent.ACTION_MOVE:
			actionMove(event);
			break;
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getFilterPosition() {
		return filterPosition;
	}

	/**
	 * Returns the same bitmap as getBitmap, the one possibly shrunk by init, not the current
	 * filter image.
	 */
	public Bitmap getOriginalImage() {
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.me_view_iv_delete:
			listener.onDelete();
			break;
		case R.id.me_view_iv_horizon:
			avatarView.setRotation(0);
			ivHorizon.setVisibility(View.INVISIBLE);
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		BitmapUtils.recycle(bitmap);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		switch (v.getId()) {
		// Returns true only for the resize handle, so that handle keeps receiving the gesture's
		// later events.
		case R.id.me_view_iv_resize:
			setResize(event);
			result = true;
			break;
		}
		return result;
	}

	public void setFilterImage(Bitmap filterBitmap) {
		image = null;
		// Replaces only the displayed drawable; original keeps the unfiltered image for
		// setOriginalImage.
		image = new BitmapDrawable(getResources(), filterBitmap);
		image.setBounds(0, 0, image.getIntrinsicWidth(),
				image.getIntrinsicHeight());
		ivAvatar.setImageDrawable(null);
		ivAvatar.setImageDrawable(image);
	}

	public void setFilterPosition(int position) {
		filterPosition = position;
	}

	public void setHFlip() {
		float cX = (float) ivAvatar.getWidth() / 2.0f;
		float cY = (float) ivAvatar.getHeight() / 2.0f;
		float[] mValues = new float[9];
		matrix.getValues(mValues);
		// Negates the current horizontal scale around the image center, so calling this twice
		// restores the image.
		matrix.setScale(-mValues[0], mValues[4], cX, cY);
		ivAvatar.setImageMatrix(matrix);
	}

	public void setOnCheckBoundListener(OnMeViewListener listener) {
		this.listener = listener;
	}

	public void setOriginalImage() {
		image = null;
		image = original;
		ivAvatar.setImageDrawable(null);
		ivAvatar.setImageDrawable(image);
	}

	public void setOutline(boolean isActivated) {
		ivAvatar.setBackgroundResource(isActivated ? R.drawable.purple_outline
				: 0);
		// The delete handle stays hidden for the first avatar, so that layer cannot be deleted.
		ivDelete.setVisibility(isActivated && !isFirstAvatar ? VISIBLE
				: INVISIBLE);
		ivResize.setVisibility(isActivated ? VISIBLE : INVISIBLE);
		ivHorizon.setVisibility(isActivated ? VISIBLE : INVISIBLE);
	}

	public void setRotateCcw() {
		avatarView.setRotation(avatarView.getRotation() - 90f);
	}

	public void setRotateCw() {
		avatarView.setRotation(avatarView.getRotation() + 90f);
	}

	/**
	 * When false, dragOrPinch ignores every event; the resize handle still works.
	 */
	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}

	public void setVFlip() {
		float cX = (float) ivAvatar.getWidth() / 2.0f;
		float cY = (float) ivAvatar.getHeight() / 2.0f;
		float[] mValues = new float[9];
		matrix.getValues(mValues);
		matrix.setScale(mValues[0], -mValues[4], cX, cY);
		ivAvatar.setImageMatrix(matrix);
	}

}

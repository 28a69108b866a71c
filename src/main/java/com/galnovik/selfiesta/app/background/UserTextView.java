/*
 * A movable text sticker made of a text view framed by delete, resize and straighten handles.
 * Dragging the text moves it, a two-finger gesture scales and rotates it, and dragging the resize
 * handle scales and rotates it around a pivot. Each scale change counter-scales the handles so
 * they stay near their on-screen size. Deletion, blur, hiding other views and drag starts are
 * reported to the listener, which must be set before the first touch or click.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.data.Font;
import com.galnovik.selfiesta.util.GeometryUtils;

public class UserTextView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
	GestureDetector gestureDetector;
	Font font;
	/**
	 * Half the resize handle's intrinsic width, set in init.
	 */
	float radius;
	UserTextView.OnUserTextViewListener listener;
	TextView tvTextView;

	/**
	 * textWidth is the unscaled text width, used to block shrinking below half size.
	 */
	int textWidth, textHeight;

	ImageView ivDelete, ivResize, ivHorizon;

	UserTextView userTextView = this;

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	private PointF mid = new PointF();
	/**
	 * Finger spacing at the last accepted zoom step.
	 */
	private float oldDist = 1f;
	private float rotationBase = 0;
	private float newRot = 0;
	/**
	 * Non-null while a second finger is down; rotation in zoom mode only applies then.
	 */
	private float[] lastEvent = null;
	/**
	 * Offset between the finger and the view's top-left corner during a drag.
	 */
	private float dx = 0;
	private float dy = 0;

	/**
	 * When false, dragOrPinch ignores all events.
	 */
	private boolean isTouch = true;

	protected UserTextView(Context context, Font font, int w, int h) {
		super(context);
		this.font = font;
		gestureDetector = new GestureDetector(context, new UserTextGestureListener(this));
		// initView must run before init, because init reads the resize handle's drawable.
		initView(context);
		init(font, w, h);
	}

	private float startX, startY, startR, startA, startScale, startRotation;
	private float centerX, centerY;

	private void actionDown(MotionEvent event) {
		centerX = (userTextView.getLeft() + userTextView.getRight()) / 2f;
		centerY = (userTextView.getTop() + userTextView.getBottom()) / 2f;
		// The pivot is the raw touch point, shifted back by the handle's offset and forward by the
		// view's center. For example, rawX 500, handle X 300 and centerX 250 give startX 450.
		startX = event.getRawX() - ivResize.getX() + centerX;
		startY = event.getRawY() - ivResize.getY() + centerY;
		// The starting distance and angle from the pivot are the baselines for later moves.
		startR = (float) Math.hypot(event.getRawX() - startX, event.getRawY() - startY);
		startA = (float) Math.toDegrees(Math.atan2(event.getRawY() - startY, event.getRawX() - startX));
		startScale = userTextView.getScaleX();
		startRotation = userTextView.getRotation();
	}

	private void actionMove(MotionEvent event) {
		float curR = (float) Math.hypot(event.getRawX() - startX, event.getRawY() - startY);
		float curA = (float) Math.toDegrees(Math.atan2(event.getRawY() - startY, event.getRawX() - startX));
		// For example, startR 100 growing to 150 with startScale 1 gives scale 1.5, and an angle
		// going from 10 to 30 with start rotation 0 gives rotation 20.
		float curScale = (curR / startR) * startScale;
		float curRotation = curA - startA + startRotation;

		userTextView.setRotation(curRotation);

		// Do not shrink below half of the original width
		if ((int)(textWidth * curScale) >= textWidth / 2) {
			userTextView.setScaleX(curScale);
			userTextView.setScaleY(curScale);

			// Counter-scale the handles so they do not grow or shrink with the text
			float smallScale = 0;
			// For example, scale 2 gives handles 0.5, and scale 0.8 gives handles 1.2.
			if (curScale > 1) {
				smallScale = 1 / curScale;
			} else {
				smallScale = 1 - curScale + 1;
			}

			ivResize.setScaleX(smallScale);
			ivResize.setScaleY(smallScale);

			ivDelete.setScaleX(smallScale);
			ivDelete.setScaleY(smallScale);

			ivHorizon.setScaleX(smallScale);
			ivHorizon.setScaleY(smallScale);
		}

		// The straighten handle is visible only while the view is tilted.
		int visibility = curRotation == 0 ? INVISIBLE : VISIBLE;
		ivHorizon.setVisibility(visibility);
	}


	private void initView(Context context) {
		View v = inflate(context, R.layout.user_text_view, this);

		tvTextView = (TextView) v.findViewById(R.id.user_text_view_tv_auto_resize);
		ivDelete = (ImageView) v.findViewById(R.id.user_text_view_iv_delete);
		ivResize = (ImageView) v.findViewById(R.id.user_text_view_iv_resize);
		ivHorizon = (ImageView) v.findViewById(R.id.user_text_view_iv_horizon);

		ivDelete.setOnClickListener(this);
		ivHorizon.setOnClickListener(this);
		// The resize handle takes raw touches, while delete and straighten use clicks.
		ivResize.setOnTouchListener(this);

		tvTextView.setOnTouchListener(new UserTextTouchListener(this));
	}

	public Font getFont() {
		return font;
	}

	public void init(Font font, int w, int h) {
		// The width is halved in integer arithmetic before being stored as a float.
		radius = ivResize.getDrawable().getIntrinsicWidth() / 2;
		setFont(font);

		ViewTreeObserver treeObserver = tvTextView.getViewTreeObserver();
		// The pre-draw listener receives the target size w and h.
		treeObserver.addOnPreDrawListener(new UserTextLayoutListener(this, w, h));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_text_view_iv_delete:
				// Deletion is left entirely to the listener.
				listener.onDeleteText();
				break;

			case R.id.user_text_view_iv_horizon:
				userTextView.setRotation(0);
				ivHorizon.setVisibility(INVISIBLE);
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the resize handle consumes touches; any other view gets false.
		boolean returnHandler = false;
		switch (v.getId()) {
			case R.id.user_text_view_iv_resize:
				setResize(event);
				returnHandler = true;
				break;
		}
		return returnHandler;
	}

	final void dragOrPinch(MotionEvent event) {
		if (isTouch) {
			// Masking lets a second finger's ACTION_POINTER_DOWN be recognised.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mode = DRAG;
					dx = event.getRawX() - userTextView.getX();
					dy = event.getRawY() - userTextView.getY();
					lastEvent = null;

					// Other views are hidden as soon as a drag starts.
					listener.onGoneView();
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					oldDist = GeometryUtils.pointerDistance(event);
					// If the fingers are 10 px apart or less, zoom mode is not entered, yet
					// lastEvent and the rotation base are still recorded.
					if (oldDist > 10f) {
						GeometryUtils.setMidpoint(mid, event);
						mode = ZOOM;
					}
					lastEvent = new float[4];
					lastEvent[0] = event.getX(0);
					lastEvent[1] = event.getX(1);
					lastEvent[2] = event.getY(0);
					lastEvent[3] = event.getY(1);
					rotationBase = GeometryUtils.pointerAngle(event);
					break;

				// Lifting one of two fingers is not handled, so mode stays ZOOM until the last
				// finger lifts, and ZOOM moves with one pointer do nothing.
				case MotionEvent.ACTION_UP:
					mode = NONE;
					lastEvent = null;
					break;

				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						userTextView.setX(event.getRawX() - dx);
						userTextView.setY(event.getRawY() - dy);

					} else if (mode == ZOOM && event.getPointerCount() == 2) {
						float newDist = GeometryUtils.pointerDistance(event);
						// For example, oldDist 100, newDist 110 and scale 1 give 1.1; oldDist only
						// advances when a step is accepted.
						float curScale = (newDist / oldDist) * userTextView.getScaleX();
						int newWidth = (int) (textWidth * curScale);

						if (newDist > 10f) {
							if (newWidth >= textWidth / 2) {
								userTextView.setScaleX(curScale);
								userTextView.setScaleY(curScale);
								oldDist = newDist;

								float smallScale = 0;
								if (curScale > 1) {
									smallScale = 1 / curScale;
								} else {
									smallScale = 1 - curScale + 1;
								}

								ivResize.setScaleX(smallScale);
								ivResize.setScaleY(smallScale);

								ivDelete.setScaleX(smallScale);
								ivDelete.setScaleY(smallScale);

								ivHorizon.setScaleX(smallScale);
								ivHorizon.setScaleY(smallScale);

								if (lastEvent != null) {
									newRot = GeometryUtils.pointerAngle(event);
									// The modulo binds only to getRotation. For example, a
									// rotation of 370 becomes 10, and adding a 5-degree change
									// gives 15.
									float curRotation = newRot - rotationBase + userTextView.getRotation() % 360;
									userTextView.setRotation(curRotation);
									rotationBase = newRot;

									int visible = curRotation == 0 ? INVISIBLE : VISIBLE;
									ivHorizon.setVisibility(visible);
								}
							}
						}
					}
					break;
			}
		}
	}

	private void setResize(MotionEvent event) {
		// The action is not masked here, so only single-pointer down, move and up reach the cases.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				listener.onGoneView();
				actionDown(event);
				break;
			case MotionEvent.ACTION_MOVE:
				actionMove(event);
				break;
			case MotionEvent.ACTION_UP:
				// Lifting the finger off the resize handle asks the listener to blur.
				listener.onDoBlur();
				break;
		}
	}

	public void setFont(Font font) {
		this.font = font;
		int oldColor = font.getColor();
		// The font's alpha fraction is scaled to 0 to 255 while the RGB is kept. For example,
		// alpha 0.5 gives (int) 127.5 = 127.
		int newColor = Color.argb((int) (font.getAlpha() * 255), Color.red(oldColor), Color.green(oldColor), Color.blue(oldColor));

		tvTextView.setTypeface(font.getTypeFace());
		// The font size is applied in pixels, not sp.
		tvTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, font.getSize());
		tvTextView.setTextColor(newColor);
		tvTextView.setText(font.getContent());
	}

	public void setOnCheckBoundListener(UserTextView.OnUserTextViewListener listener) {
		this.listener = listener;
	}

	public void setOutline(boolean isSetOutline) {
		// One flag switches both the outline frame and all three handles.
		tvTextView.setBackgroundResource(isSetOutline ? R.drawable.purple_outline_thin : 0);
		ivDelete.setVisibility(isSetOutline ? VISIBLE : INVISIBLE);
		ivResize.setVisibility(isSetOutline ? VISIBLE : INVISIBLE);
		ivHorizon.setVisibility(isSetOutline ? VISIBLE : INVISIBLE);
	}

	public void setTouch(boolean isTouch) {
		this.isTouch = isTouch;
	}

	/**
	 * Only onDeleteText, onDoBlur and onGoneView are called in this view.
	 */
	public interface OnUserTextViewListener {
		void onDeleteText();

		void onDoBlur();

		void onGoneView();

		void onBringToFront(UserTextView userTextView);

		void onInputText(Font font);
	}
}

/*
 * Builds alpha, scale, rotate and translate animations in code, sets their duration and listener,
 * and starts them on a view; the public methods differ only in the animation they pass to show,
 * hide or start. show and hide wrap start with the visibility change, while the rotations and
 * animateView leave visibility as it is. Durations are SHORT or LONG.
 */
package com.galnovik.selfiesta.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Starts the app's view animations. Animations that bring a view in make it VISIBLE first; those
 * that take it out leave it INVISIBLE, which still lets the running animation draw. The listener
 * may be null.
 */
public class ViewAnimations {
	/**
	 * Durations in milliseconds, passed to setDuration.
	 */
	private static final long SHORT = 200;
	private static final long LONG = 500;

	public static void fadeIn(View view, Animation.AnimationListener listener) {
		show(view, new AlphaAnimation(0f, 1f), LONG, listener);
	}

	public static void fadeInShort(View view, Animation.AnimationListener listener) {
		show(view, new AlphaAnimation(0f, 1f), SHORT, listener);
	}

	public static void fadeOutShort(View view, Animation.AnimationListener listener) {
		hide(view, new AlphaAnimation(1f, 0f), SHORT, listener);
	}

	/**
	 * Blinks the view between opaque and faint until another animation replaces it.
	 */
	public static void alphaBlink(View view, Animation.AnimationListener listener) {
		// With REVERSE each 500 ms pass runs from 1 to 0.2 and the next from 0.2 back to 1; since
		// the count is INFINITE, the listener hears onAnimationRepeat after each pass rather than
		// an end.
		Animation blink = new AlphaAnimation(1f, 0.2f);
		blink.setRepeatMode(Animation.REVERSE);
		blink.setRepeatCount(Animation.INFINITE);
		show(view, blink, LONG, listener);
	}

	public static void fadeInAndScaleIn(View view, Animation.AnimationListener listener) {
		show(view, fadeAndScale(0f, 1f), SHORT, listener);
	}

	public static void fadeOutAndScaleOut(View view, Animation.AnimationListener listener) {
		hide(view, fadeAndScale(1f, 0f), SHORT, listener);
	}

	public static void rotateClockwise45(View view, Animation.AnimationListener listener) {
		start(view, rotate(0f, 45f), SHORT, listener);
	}

	public static void rotateCounterClockwise45(View view, Animation.AnimationListener listener) {
		start(view, rotate(45f, 0f), SHORT, listener);
	}

	public static void slideInFromLeft(View view, Animation.AnimationListener listener) {
		show(view, slide(-1f, 0f), LONG, listener);
	}

	public static void slideInFromRight(View view, Animation.AnimationListener listener) {
		show(view, slide(1f, 0f), LONG, listener);
	}

	public static void slideOutToLeft(View view, Animation.AnimationListener listener) {
		hide(view, slide(0f, -1f), LONG, listener);
	}

	public static void slideOutToRight(View view, Animation.AnimationListener listener) {
		hide(view, slide(0f, 1f), LONG, listener);
	}

	/**
	 * Plays the animation resource animRes on the view, as it is.
	 */
	public static void animateView(View view, int animRes, Animation.AnimationListener listener) {
		// The duration and every other setting come from the resource, and visibility is not
		// changed here.
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), animRes);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}

	private static Animation fadeAndScale(float from, float to) {
		// true makes both children share the set's interpolator. from and to serve as both alpha
		// and scale, so 0 to 1 grows the view from nothing at its centre while it fades in.
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new AlphaAnimation(from, to));
		set.addAnimation(new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		return set;
	}

	/**
	 * Keeps the end angle, so the two rotations toggle the view between 0 and 45 degrees.
	 */
	private static Animation rotate(float from, float to) {
		Animation rotate = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setFillAfter(true);
		return rotate;
	}

	private static Animation slide(float fromX, float toX) {
		// The x fractions are of the parent's width, so -1 starts a full parent width to the left
		// and 0 is the view's laid-out place; y stays at 0.
		return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
	}

	private static void show(View view, Animation animation, long duration, Animation.AnimationListener listener) {
		// Made visible first, since a GONE or INVISIBLE view would not draw the animation.
		view.setVisibility(View.VISIBLE);
		start(view, animation, duration, listener);
	}

	private static void hide(View view, Animation animation, long duration, Animation.AnimationListener listener) {
		start(view, animation, duration, listener);
		// Set after starting, so the view stays hidden once the fade or slide ends instead of
		// snapping back; only rotate keeps its fill after.
		view.setVisibility(View.INVISIBLE);
	}

	private static void start(View view, Animation animation, long duration, Animation.AnimationListener listener) {
		// On an AnimationSet the duration is pushed down to its children too.
		animation.setDuration(duration);
		animation.setAnimationListener(listener);
		view.startAnimation(animation);
	}
}

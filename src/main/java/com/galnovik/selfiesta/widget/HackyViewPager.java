/*
 * A ViewPager that can be locked against swiping and that reports single taps to an OnTapListener.
 * Taps are detected in dispatchTouchEvent, ahead of the pager and its pages, so they are reported
 * even while locked.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {
    private boolean locked = false;
    private OnTapListener tapListener;
    /**
     * This runs as a field initializer, which executes after the ViewPager constructor, so
     * getContext is already set.
     */
    private final GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (tapListener != null) {
                tapListener.onTap();
            }
            return true;
        }
    });

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public boolean isLocked(){
        return locked;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the pager or its pages passes here, so taps are told apart here.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!locked) {
            try {
                // An IllegalArgumentException thrown here is printed and treated as not
                // intercepting, which leaves the event to the child page.
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e)
            {
                e.printStackTrace();
                return false;
            }

        }
        else
            return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While locked, onInterceptTouchEvent returns false, so children still get events, and
        // this method consumes the pager's own events so no page change starts.
        if (!locked)
            return super.onTouchEvent(ev);
        else
            return true;
    }

    public void setLocked(boolean nowLock) {
        locked = nowLock;

    }

    public void setOnTapListener(OnTapListener listener) {
        this.tapListener = listener;
    }
}

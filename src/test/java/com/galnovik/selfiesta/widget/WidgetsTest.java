/*
 * Checks three custom widgets in isolation: touch height mapped to VerticalSeekBar progress,
 * FixedDurationScroller's duration, and CircleImageView's border read from attributes.
 */
package com.galnovik.selfiesta.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.galnovik.selfiesta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void verticalSeekBarMapsTouchHeightToProgress() {
        VerticalSeekBar bar = new VerticalSeekBar(context, null);
        // With zero padding the touch maps over the full 200 px height. y = 50 gives 100 − 50 ×
        // 100 / 200 = 75, and y = 250 lies below the bar, so progress is clamped to 0.
        bar.setPadding(0, 0, 0, 0);
        bar.setMax(100);
        bar.layout(0, 0, 20, 200);
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
        assertEquals(75, bar.getProgress());
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 250, 0));
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void scrollerTakesFixedTime() {
        FixedDurationScroller scroller = new FixedDurationScroller(context, new DecelerateInterpolator());
        scroller.startScroll(0, 0, 500, 0, 50);
        // startScroll asks for 50 ms, but the scroller is expected to report 600.
        assertEquals(600, scroller.getDuration());
    }

    @Test
    public void circleImageViewReadsBorderByIndex() {
        CircleImageView view = new CircleImageView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.civ_a_borderWidth, "4px")
                .addAttribute(R.attr.civ_b_borderColor, "#ff0000ff").build());
        // The "4px" attribute is expected to come back as the int 4, and the colour string as its
        // ARGB int.
        assertEquals(4, view.getBorderWidth());
        assertEquals(0xff0000ff, view.getBorderColor());
    }
}

/*
 * Feeds MagnifyView synthetic one- and two-finger MotionEvents that twist the photo by a quarter
 * turn. It then checks that getRotateImage returns the photo rotated by that angle, with width and
 * height swapped.
 */
package com.galnovik.selfiesta.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MagnifyViewTest {

    /**
     * Both pointers are built with ids 0 and 1. The remaining obtain arguments set meta and button
     * state to 0, precision to 1, and device, edge flags, source and flags to 0.
     */
    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(),
                new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(),
                new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void returnsPhotoTurnedByTheUsersTwoFingerTwist() {
        // Left half red, right half blue.
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 20; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        MagnifyView view = new MagnifyView(RuntimeEnvironment.getApplication(), photo);
        view.layout(0, 0, 300, 300);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0));
        // The pointer index shifted into the action bits marks the finger at index 1 as the one
        // that just went down.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                200, 100, 100, 100));
        // The first finger swings a quarter turn clockwise around the second.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 200, 100, 100));

        // Trace: relative to the second finger at (100,100), the first goes from (100,0) to
        // (0,100). With y pointing down, that is a 90° clockwise turn. The 40×20 photo becomes
        // 20×40, and the red left half ends up on top, so (10,5) is red and (10,35) is blue.
        Bitmap turned = view.getRotateImage();
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        assertEquals(Color.RED, turned.getPixel(10, 5));
        assertEquals(Color.BLUE, turned.getPixel(10, 35));
    }
}

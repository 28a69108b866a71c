package com.galnovik.selfiesta.util;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class GeometryUtils {

    /**
     * Returns degrees in (-180, 180], with 0 along +x. Screen y grows downward, so positive angles
     * turn clockwise.
     */
    public static float angleBetween(Point center, Point current) {
        final int diffY = (current.y - center.y);
        final int diffX = (current.x - center.x);

        float angle = (float) Math.toDegrees(Math.atan2(diffY, diffX));

        AppLog.info("Angle : " + angle);

        return angle;
    }


    public static float angleBetween(PointF center, PointF current) {
        final float diffY = current.y - center.y;
        final float diffX = current.x - center.x;

        float angle = (float) Math.toDegrees(Math.atan2(diffY, diffX));

        AppLog.info("Angle : " + angle);

        return angle;
    }


    /**
     * Calculate the distance between two pointers
     * <p/>
     * Equation: sqrt((x^2 + y^2))
     *
     * @param event MotionEvent to use for calculation
     * @return distance
     */
    public static float pointerDistance(MotionEvent event) {
        // Needs at least two pointers. Index 1 does not exist on a single-touch event.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }


    /**
     * Rotate a point around another point
     *
     * @param point  the Point to rotate
     * @param degree the amount to rotate
     * @param pivotX x coordinate of the center of rotation
     * @param pivotY y coordinate of the center of rotation
     * @return the Point, rotated around the specified point
     */
    public static Point rotatePoint(Point point, float degree, float pivotX, float pivotY) {
        Matrix rot = new Matrix();
        rot.setRotate(degree, pivotX, pivotY);

        float[] mappedPts = new float[] {point.x, point.y};
        rot.mapPoints(mappedPts);

        // The casts truncate toward zero: 2.9 becomes 2 and -0.7 becomes 0.
        return new Point((int) mappedPts[0], (int) mappedPts[1]);
    }


    /**
     * Returns a new list of points shifted by (-x, -y). The input list and points are not
     * modified.
     */
    public static List<Point> offsetPoints(List<Point> points, int x, int y) {
        List<Point> outPoints = new ArrayList<Point>();
        for (int i = 0; i < points.size(); i++) {
            outPoints.add(new Point(points.get(i).x - x, points.get(i).y - y));
        }

        return outPoints;
    }


    /**
     * Calculate the middle point between the two pointers / fingers and
     * store it in <code>point</code>.
     *
     * @param point PointF to store calculated midpoint
     * @param event MotionEvent to use for calculation
     */
    public static void setMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }


    /**
     * Calculate the angle in degrees between the two pointers compared to the horizontal
     *
     * @param event MotionEvent to use for calculation
     * @return rotation angle
     */
    public static float pointerAngle(MotionEvent event) {
        // The angle of pointer 0 as seen from pointer 1, in (-180, 180].
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);

        return (float) Math.toDegrees(radians);
    }

    public static Point midpoint(Point p1, Point p2) {
        int x, y;

        // Integer division truncates: the midpoint of 1 and 2 is 1. Very large coordinates can
        // overflow the sum.
        x = (p1.x + p2.x) / 2;
        y = (p1.y + p2.y) / 2;

        return new Point(x, y);
    }

    public static PointF midpoint(PointF p1, PointF p2) {
        float x, y;

        x = (p1.x + p2.x) / 2;
        y = (p1.y + p2.y) / 2;

        return new PointF(x, y);
    }
}

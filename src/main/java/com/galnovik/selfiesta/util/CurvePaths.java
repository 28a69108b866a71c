package com.galnovik.selfiesta.util;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.List;

/**
 * Utility methods for generating curved paths.
 */
public class CurvePaths {

    /**
     * Create a path from a set of points.
     *
     * @param path Path to change into a curve path.
     * @param points Points that define the path.
     * @param type that describes how the path behaves inside the contour.
     * @return Path with curve.
     */
    public static Path buildCurvePath(Path path, List<Point> points, Path.FillType type) {
        // At least three points are required: the first segment reads points.get(2) and the last
        // reads numPoints - 3, so shorter lists throw IndexOutOfBoundsException. The given path is
        // changed and returned, and anything already in it is kept.
        path.setFillType(type);
        int numPoints = points.size();
        // Control points sit only this fraction of a neighbour difference away from the points. A
        // difference of 100 px moves them by 0.00001 px, so each segment is drawn almost as a
        // straight line.
        float scale = 0.0000001f;
        path.moveTo(points.get(0).x, points.get(0).y);

        // First segment, from point 0 to point 1. The tangent at point 1 is taken from the
        // difference of its two neighbours, points 0 and 2.
        path.cubicTo(points.get(0).x + ((points.get(1).x - points.get(0).x) * scale),
                points.get(0).y + ((points.get(1).y - points.get(0).y) * scale),
                points.get(1).x - ((points.get(2).x - points.get(0).x) * scale),
                points.get(1).y - ((points.get(2).y - points.get(0).y) * scale),
                points.get(1).x,
                points.get(1).y);

        // Draws the segment that ends at point i. With exactly three points this loop does not
        // run.
        for (int i = 2; i < numPoints - 1; i++) {
            path.cubicTo(points.get(i - 1).x + ((points.get(i).x - points.get(i-2).x) * scale),
                    points.get(i - 1).y + ((points.get(i).y - points.get(i-2).y) * scale),
                    points.get(i).x - ((points.get(i+1).x - points.get(i - 1).x) * scale),
                    points.get(i).y - ((points.get(i + 1).y - points.get(i-1).y) * scale),
                    points.get(i).x,
                    points.get(i).y);
        }

        // Last segment. There is no point after the last one, so its tangent uses the last point
        // minus the one before it.
        path.cubicTo(points.get(numPoints - 2).x + ((points.get(numPoints - 1).x - points.get(numPoints - 3).x) * scale),
                points.get(numPoints - 2).y + ((points.get(numPoints - 1).y - points.get(numPoints - 3).y) * scale),
                points.get(numPoints - 1).x - ((points.get(numPoints - 1).x - points.get(numPoints - 2).x) * scale),
                points.get(numPoints - 1).y - ((points.get(numPoints - 1).y - points.get(numPoints - 2).y) * scale),
                points.get(numPoints - 1).x,
                points.get(numPoints - 1).y);

        return path;
    }


    /**
     * Create a path from a set of points.
     *
     * @param points Points that define the path.
     * @param type that describes how the path behaves inside the contour.
     * @param scale Factor by which to scale the path.  Pass 1 if you don't want to scale the path.
     * @return Path with curve.
     */
    public static Path createCurvePath(List<Point> points, Path.FillType type, float scale) {
        Path path = new Path();
        path.setFillType(type);
        int numPoints = points.size();
        path.moveTo(points.get(0).x, points.get(0).y);

        // Example with (0,0), (10,0), (20,10): the first control point is (0 + 10 * 0.2, 0) = (2,
        // 0), and the second is (10 - 20 * 0.2, 0 - 10 * 0.2) = (6, -2).
        path.cubicTo(points.get(0).x + ((points.get(1).x - points.get(0).x) * 0.2f),
                points.get(0).y + ((points.get(1).y - points.get(0).y) * 0.2f),
                points.get(1).x - ((points.get(2).x - points.get(0).x) * 0.2f),
                points.get(1).y - ((points.get(2).y - points.get(0).y) * 0.2f),
                points.get(1).x,
                points.get(1).y);

        for (int i = 2; i < numPoints - 1; i++) {
            path.cubicTo(points.get(i - 1).x + ((points.get(i).x - points.get(i-2).x) * 0.2f),
                    points.get(i - 1).y + ((points.get(i).y - points.get(i-2).y) * 0.2f),
                    points.get(i).x - ((points.get(i+1).x - points.get(i - 1).x) * 0.2f),
                    points.get(i).y - ((points.get(i + 1).y - points.get(i-1).y) * 0.2f),
                    points.get(i).x,
                    points.get(i).y);
        }

        path.cubicTo(points.get(numPoints - 2).x + ((points.get(numPoints - 1).x - points.get(numPoints - 3).x) * 0.2f),
                points.get(numPoints - 2).y + ((points.get(numPoints - 1).y - points.get(numPoints - 3).y) * 0.2f),
                points.get(numPoints - 1).x - ((points.get(numPoints - 1).x - points.get(numPoints - 2).x) * 0.2f),
                points.get(numPoints - 1).y - ((points.get(numPoints - 1).y - points.get(numPoints - 2).y) * 0.2f),
                points.get(numPoints - 1).x,
                points.get(numPoints - 1).y);

        // A scale of exactly 1 skips the transform and returns the unscaled path.
        return scale == 1f ? path : scalePath(path, scale);
    }


    /**
     * Scales a path in place around the center of its bounds.
     *
     * @param path Path to scale.
     * @param scale Factor by which to scale the path.
     * @return the scaled path.
     */
    private static Path scalePath(Path path, float scale) {
        Matrix matrix = new Matrix();

        RectF bounds = new RectF();
        path.computeBounds(bounds, true);

        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        // Scaling around the centre of the bounds keeps the shape in place. Scaling around the
        // origin would also move it.
        matrix.setScale(scale, scale, centerX, centerY);
        path.transform(matrix);
        return path;
    }

}

/*
 * Picks fixed positions out of one landmark list to build point sequences. Each method reads the
 * caller's list by index and returns a new ArrayList. Every sequence ends on the same point it
 * began with, so it forms a closed loop, and getColorFace joins two such loops. The selection
 * methods put the caller's own elements into the result. getCropFaceLine instead builds new Point
 * objects, either shifted by fixed pixel amounts or taken as midpoints. All methods assume one
 * index layout, and getCropFaceLine and getMouthLine reach index 76, so the input needs at least
 * 77 entries or get throws.
 */
package com.galnovik.selfiesta.data;

import android.graphics.Point;

import com.galnovik.selfiesta.util.GeometryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers only; the class keeps no state, so calls are independent of each other.
 */
public class FacePart {
    /**
     * Joins two closed loops in one list: 30 through 37 back to 30, then 40 through 47 back to 40.
     * These are the same sequences getLeftEyeLine and getRightEyeLine return, giving 18 entries
     * from an input of at least 48.
     */
    public static List getColorFace(List list) {
        List newList = new ArrayList();
        newList.add(list.get(30));
        newList.add(list.get(31));
        newList.add(list.get(32));
        newList.add(list.get(33));
        newList.add(list.get(34));
        newList.add(list.get(35));
        newList.add(list.get(36));
        newList.add(list.get(37));
        newList.add(list.get(30));
        newList.add(list.get(40));
        newList.add(list.get(41));
        newList.add(list.get(42));
        newList.add(list.get(43));
        newList.add(list.get(44));
        newList.add(list.get(45));
        newList.add(list.get(46));
        newList.add(list.get(47));
        newList.add(list.get(40));
        return newList;
    }

    // Closed outline around the face, built from landmark points with fixed pixel offsets.
    public static List getCropFaceLine(List list) {
        List newList = new ArrayList();
        // Offsets are added to the landmark coordinates as given, so a landmark at (100, 200) here
        // becomes (100, 190).
        newList.add(new Point(((Point) list.get(17)).x, ((Point) list.get(17)).y - 10));
        newList.add(new Point(((Point) list.get(18)).x - 3, ((Point) list.get(18)).y));
        // Midpoints come from GeometryUtils.midpoint on pairs of landmarks, so these entries
        // follow both points of each pair.
        newList.add(GeometryUtils.midpoint((Point) list.get(0), (Point) list.get(34)));
        newList.add(GeometryUtils.midpoint((Point) list.get(1), (Point) list.get(35)));
        newList.add(GeometryUtils.midpoint((Point) list.get(1), (Point) list.get(30)));
        newList.add(GeometryUtils.midpoint((Point) list.get(30), (Point) list.get(58)));
        newList.add(new Point(((Point) list.get(58)).x - 10, ((Point) list.get(58)).y));
        newList.add(new Point(((Point) list.get(59)).x - 20, ((Point) list.get(59)).y));
        // These five entries walk indices 76 down to 72, adding 20, 30, 30, 30 and 20 to y, which
        // pushes this stretch of the outline further out along y than its landmarks.
        newList.add(new Point(((Point) list.get(76)).x, ((Point) list.get(76)).y + 20));
        newList.add(new Point(((Point) list.get(75)).x, ((Point) list.get(75)).y + 30));
        newList.add(new Point(((Point) list.get(74)).x, ((Point) list.get(74)).y + 30));
        newList.add(new Point(((Point) list.get(73)).x, ((Point) list.get(73)).y + 30));
        newList.add(new Point(((Point) list.get(72)).x, ((Point) list.get(72)).y + 20));
        newList.add(new Point(((Point) list.get(65)).x + 20, ((Point) list.get(65)).y));
        newList.add(new Point(((Point) list.get(54)).x + 10, ((Point) list.get(54)).y));
        newList.add(GeometryUtils.midpoint((Point) list.get(40), (Point) list.get(54)));
        newList.add(GeometryUtils.midpoint((Point) list.get(11), (Point) list.get(40)));
        newList.add(GeometryUtils.midpoint((Point) list.get(11), (Point) list.get(45)));
        newList.add(GeometryUtils.midpoint((Point) list.get(12), (Point) list.get(44)));
        newList.add(new Point(((Point) list.get(25)).x + 3, ((Point) list.get(25)).y));
        newList.add(new Point(((Point) list.get(24)).x, ((Point) list.get(24)).y - 10));
        // Repeats the first entry's coordinates as a new Point so the outline closes; the result
        // has 22 points.
        newList.add(new Point(((Point) list.get(17)).x, ((Point) list.get(17)).y - 10));
        return newList;
    }

    /**
     * Starts and ends at index 21, visiting 16 through 20 in between, for 7 entries.
     */
    public static List getLeftEyeBrowLine(List list) {
        List newList = new ArrayList();
        newList.add(list.get(21));
        newList.add(list.get(16));
        newList.add(list.get(17));
        newList.add(list.get(18));
        newList.add(list.get(19));
        newList.add(list.get(20));
        newList.add(list.get(21));
        return newList;
    }

    public static List getLeftEyeLine(List list) {
        List newList = new ArrayList();
        newList.add(list.get(30));
        newList.add(list.get(31));
        newList.add(list.get(32));
        newList.add(list.get(33));
        newList.add(list.get(34));
        newList.add(list.get(35));
        newList.add(list.get(36));
        newList.add(list.get(37));
        newList.add(list.get(30));
        return newList;
    }

    /**
     * Runs 59 through 65, jumps to 72 through 76 and returns to 59, giving 13 entries.
     */
    public static List getMouthLine(List list) {
        List newList = new ArrayList();
        newList.add(list.get(59));
        newList.add(list.get(60));
        newList.add(list.get(61));
        newList.add(list.get(62));
        newList.add(list.get(63));
        newList.add(list.get(64));
        newList.add(list.get(65));
        newList.add(list.get(72));
        newList.add(list.get(73));
        newList.add(list.get(74));
        newList.add(list.get(75));
        newList.add(list.get(76));
        newList.add(list.get(59));
        return newList;
    }

    /**
     * Indices are visited out of numeric order (30, 50, 57 down to 54, 48, 40); consecutive
     * entries are joined in this order, so reordering them changes the shape.
     */
    public static List getNoseLine(List list) {
        List newList = new ArrayList();
        newList.add(list.get(30));
        newList.add(list.get(50));
        newList.add(list.get(57));
        newList.add(list.get(56));
        newList.add(list.get(55));
        newList.add(list.get(54));
        newList.add(list.get(48));
        newList.add(list.get(40));
        newList.add(list.get(30));
        return newList;
    }

    /**
     * Runs 22 through 27 in order and closes back at 22, for 7 entries.
     */
    public static List getRightEyeBrowLine(List list) {
        List newList = new ArrayList();
        newList.add(list.get(22));
        newList.add(list.get(23));
        newList.add(list.get(24));
        newList.add(list.get(25));
        newList.add(list.get(26));
        newList.add(list.get(27));
        newList.add(list.get(22));
        return newList;
    }

    public static List getRightEyeLine(List list) {
        List newList = new ArrayList();
        newList.add(list.get(40));
        newList.add(list.get(41));
        newList.add(list.get(42));
        newList.add(list.get(43));
        newList.add(list.get(44));
        newList.add(list.get(45));
        newList.add(list.get(46));
        newList.add(list.get(47));
        newList.add(list.get(40));
        return newList;
    }

    /**
     * Four distinct points, 59, 70, 65 and 74, closed back to 59.
     */
    public static List getUnderLipLine(List list) {
        List newList = new ArrayList();
        newList.add(list.get(59));
        newList.add(list.get(70));
        newList.add(list.get(65));
        newList.add(list.get(74));
        newList.add(list.get(59));
        return newList;
    }

    /**
     * Shares 59 and 65 with getUnderLipLine and differs only in 62 and 67.
     */
    public static List getUpperLipLine(List list) {
        List newList = new ArrayList();
        newList.add(list.get(59));
        newList.add(list.get(62));
        newList.add(list.get(65));
        newList.add(list.get(67));
        newList.add(list.get(59));
        return newList;
    }
}

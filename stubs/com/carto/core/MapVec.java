/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): the difference of two map positions.
 */
package com.carto.core;

public class MapVec {
    private final double x;
    private final double y;

    public MapVec(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double length() {
        return Math.hypot(x, y);
    }
}

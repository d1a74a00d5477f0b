/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): a map position, x = longitude and
 * y = latitude in the WGS84 projection the app uses, or Web-Mercator metres in the base projection.
 */
package com.carto.core;

public class MapPos {
    private final double x;
    private final double y;

    public MapPos(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public MapVec subPos(MapPos pos) {
        return new MapVec(x - pos.x, y - pos.y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MapPos && ((MapPos) o).x == x && ((MapPos) o).y == y;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 31 + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "MapPos(" + x + ", " + y + ")";
    }
}

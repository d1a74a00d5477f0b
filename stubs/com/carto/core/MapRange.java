/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): a range of values, such as zoom levels.
 */
package com.carto.core;

public class MapRange {
    private final float min;
    private final float max;

    public MapRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}

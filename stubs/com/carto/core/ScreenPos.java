/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): a point on the map view in pixels.
 */
package com.carto.core;

public class ScreenPos {
    private final float x;
    private final float y;

    public ScreenPos(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

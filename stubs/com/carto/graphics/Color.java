/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): an ARGB colour.
 */
package com.carto.graphics;

public class Color {
    private final long argb;

    public Color(long argb) {
        this.argb = argb;
    }
}

/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): the SDK's own bitmap, made from an
 * Android bitmap; it keeps the image size.
 */
package com.carto.graphics;

public class Bitmap {
    private final long width;
    private final long height;

    public Bitmap(long width, long height) {
        this.width = width;
        this.height = height;
    }

    public long getWidth() {
        return width;
    }

    public long getHeight() {
        return height;
    }
}

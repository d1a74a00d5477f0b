/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): how a marker looks (image and size).
 */
package com.carto.styles;

import com.carto.graphics.Bitmap;

public class MarkerStyle {
    private final Bitmap bitmap;
    private final float size;

    MarkerStyle(Bitmap bitmap, float size) {
        this.bitmap = bitmap;
        this.size = size;
    }
}

/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): builds a MarkerStyle.
 */
package com.carto.styles;

import com.carto.graphics.Bitmap;

public class MarkerStyleBuilder {
    private Bitmap bitmap;
    private float size = -1;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public MarkerStyle buildStyle() {
        return new MarkerStyle(bitmap, size);
    }
}

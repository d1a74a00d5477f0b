/*
 * Stand-in for the Carto Mobile SDK (not served here, and native): converts an Android bitmap to the
 * SDK's bitmap (here only its size is kept; no pixels are needed since nothing is drawn).
 */
package com.carto.utils;

import com.carto.graphics.Bitmap;

public class BitmapUtils {
    public static Bitmap createBitmapFromAndroidBitmap(android.graphics.Bitmap bitmap) {
        return bitmap == null ? null : new Bitmap(bitmap.getWidth(), bitmap.getHeight());
    }
}

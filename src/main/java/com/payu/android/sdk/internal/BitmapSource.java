package com.payu.android.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Makes field icons from loaded bitmaps.
 */
public abstract class BitmapSource {

    /**
     * The icon is as high as the field's text plus the padding given.
     */
    public static Drawable toDrawable(TextView target, Bitmap bitmap, int padding) {
        BitmapDrawable drawable = new BitmapDrawable(target.getResources(), bitmap);
        int height = target.getLineHeight() + padding;
        int width = bitmap.getHeight() == 0 ? height : height * bitmap.getWidth() / bitmap.getHeight();
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}

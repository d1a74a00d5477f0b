/*
 * Sets a view's background drawable through View.setBackground.
 */
package com.payu.android.sdk.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}

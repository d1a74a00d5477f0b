package com.payu.android.sdk.internal;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Gives an undo bar its dark background, so its light text stays readable over any screen.
 */
public final class ThemeApplier {

    public static void apply(View view) {
        DrawableUtils.setBackground(view, new ColorDrawable(0xEE323232));
    }
}

package com.payu.android.sdk.internal;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Gives an undo bar its dark rounded background.
 */
public final class ThemeApplier {

    public static void apply(View view) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xee323232);
        background.setCornerRadius(UiDimension.BUTTON_CORNER_RADIUS.getPx(view.getContext()));
        DrawableUtils.setBackground(view, background);
    }
}

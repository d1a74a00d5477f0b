/*
 * Sets a new colour on a view's background by casting it to one of three drawable types and
 * recolouring it through that type's own setter.
 */
package com.payu.android.sdk.internal.widget.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

/**
 * Recolours a view's background drawable in place, keeping its shape.
 */
public class BackgroundDrawableColorSetter {

    /**
     * Backgrounds of any other type, including a null background, fall through every branch and
     * are left unchanged.
     */
    public void modifyBackgroundDrawableColor(View view, int color) {
        Drawable background = view.getBackground();
        // mutate() is called before setting the colour because drawables loaded from the same
        // resource share their state, and recolouring that shared state would also recolour other
        // views.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background.mutate()).getPaint().setColor(color);
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background.mutate()).setColor(color);
        }
    }
}

package com.payu.android.sdk.internal;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The action of an undo bar: bold capitals in the accent colour, which can be tapped.
 */
public final class ActionStyler implements ViewStyler<TextView> {

    @Override
    public void apply(TextView view) {
        view.setTextColor(ColorValues.SELECTED);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        view.setAllCaps(true);
        view.setGravity(Gravity.CENTER_VERTICAL);
        int margin = UiDimension.MARGIN_BIG.getPx(view.getContext());
        view.setPadding(margin, 0, margin, 0);
        DrawableUtils.setBackground(view, DrawableFactory.createFlatButtonBackground(view.getContext()));
        view.setClickable(true);
    }
}

package com.payu.android.sdk.internal;

import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Styles an undo bar's action: bold capitals in the accent colour, a tap target as tall as the bar.
 */
public final class ActionStyler implements ViewStyler<TextView> {

    @Override
    public final void apply(TextView view) {
        view.setTextColor(0xFF8BC34A);
        view.setTypeface(view.getTypeface(), Typeface.BOLD);
        view.setAllCaps(true);
        view.setGravity(Gravity.CENTER);
        view.setClickable(true);
        int margin = UiDimension.MARGIN_BIG.getPx(view.getContext());
        view.setPadding(margin, 0, margin, 0);
    }
}

package com.payu.android.sdk.internal;

import android.view.Gravity;
import android.widget.TextView;

/**
 * Styles an undo bar's message: light text on one line, centred vertically.
 */
public final class MessageStyler implements ViewStyler<TextView> {

    @Override
    public final void apply(TextView view) {
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        int margin = UiDimension.MARGIN_BIG.getPx(view.getContext());
        view.setPadding(margin, 0, margin, 0);
    }
}

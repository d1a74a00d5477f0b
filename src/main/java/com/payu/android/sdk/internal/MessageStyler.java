package com.payu.android.sdk.internal;

import android.view.Gravity;
import android.widget.TextView;

/**
 * The message of an undo bar: light text, centred vertically.
 */
public final class MessageStyler implements ViewStyler<TextView> {

    @Override
    public void apply(TextView view) {
        view.setTextColor(ColorValues.TEXT_LIGHT);
        view.setTextSize(2, UiDimension.CONTENT_TEXT_SIZE.get());
        view.setGravity(Gravity.CENTER_VERTICAL);
        int margin = UiDimension.MARGIN_BIG.getPx(view.getContext());
        view.setPadding(margin, 0, margin, 0);
    }
}

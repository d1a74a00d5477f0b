/*
 * Stacks a group header TextView over the given PaymentMethodRowView, both full width.
 * setHeaderText shows the header with text, and hideHeader removes it from layout. This lets one
 * view serve both a row that starts a group and one that does not.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row: a payment method, under a header that starts a group of selected or available
 * methods.
 */
public final class PaymentMethodView extends LinearLayout {

    final TextView header;
    private final PaymentMethodRowView paymentMethodView;

    public PaymentMethodView(Context context, PaymentMethodRowView paymentMethodView) {
        super(context);
        this.paymentMethodView = paymentMethodView;
        setOrientation(VERTICAL);
        header = new TextView(context);
        int margin = UiDimension.MARGIN_BIG.getPx(context);
        // The bottom padding is smaller than the top, so the header sits closer to the row it
        // introduces.
        header.setPadding(margin, UiDimension.MARGIN_MEDIUM.getPx(context), margin, UiDimension.MARGIN_SMALL.getPx(context));
        // Sized in sp, so the header follows the user's font scale.
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, UiDimension.GROUP_TITLE_TEXT_SIZE.get());
        addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(paymentMethodView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PaymentMethodRowView getPaymentMethodView() {
        return paymentMethodView;
    }

    public void hideHeader() {
        header.setVisibility(GONE);
    }

    public void setHeaderText(String text) {
        header.setText(text);
        // Made visible again because a reused view may have had its header hidden.
        header.setVisibility(VISIBLE);
    }
}

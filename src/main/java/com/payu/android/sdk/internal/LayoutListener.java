package com.payu.android.sdk.internal;

import android.view.ViewTreeObserver;

/**
 * Moves the saved methods page's add buttons between the list footer and the page after each
 * layout.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final SavedPaymentMethodsView view;

    public LayoutListener(SavedPaymentMethodsView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        view.updateFooterLayout();
    }
}

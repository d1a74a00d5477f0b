/*
 * Builds or reuses a PaymentMethodRowView for each position of the inherited method list and fills
 * it from that item. The display name and image come from the method's description, looked up
 * through storage. The label comes from ViewHolderFactory, acting as a visitor.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.squareup.picasso.Picasso;

/**
 * Rows of the bank transfer page: each method with its logo, label and name.
 */
public final class SavedMethodsAdapter extends ObservableMethodsAdapter {

    private final Context context;
    private final Picasso imageLoader;
    private final EnvironmentHolder resourceLoader;
    private final PaymentMethodMapper storage;
    private final ViewHolderFactory viewFactory;

    public SavedMethodsAdapter(Context context, Picasso imageLoader, EnvironmentHolder resourceLoader, PaymentMethodMapper storage,
                               ViewHolderFactory viewFactory) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.resourceLoader = resourceLoader;
        this.storage = storage;
        this.viewFactory = viewFactory;
    }

    @Override
    public View getView(int index, View reusableView, ViewGroup parent) {
        // A recycled view is reused only when it is already a PaymentMethodRowView; any other view
        // is dropped and a new row is built.
        PaymentMethodRowView view = reusableView instanceof PaymentMethodRowView ? (PaymentMethodRowView) reusableView
                : new PaymentMethodRowView(context, imageLoader, resourceLoader);
        PaymentMethodItem item = getPaymentMethod(index);
        PaymentMethodDescription description = item.paymentMethod.getDescription(storage);
        // Labels, image, active state and separator are all set on every call, so a recycled row
        // keeps nothing from the row it showed before.
        view.setLabels(item.paymentMethod.getLabel(viewFactory), description.getDisplayName());
        view.setImageUri(description.getImageUri());
        view.setActive(item.active);
        // Only the first row shows a top separator: index 0 gives true, index 3 gives false.
        view.setTopSeparatorVisibility(index == 0);
        return view;
    }
}

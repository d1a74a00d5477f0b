/*
 * Provider that builds a new binder on each get. It wraps the Picasso provider in
 * DoubleCheck.lazy, so each binder fetches Picasso at most once and only on first use, while the
 * translation and notifier are fetched at once. The static create and newPaymentMethodWidgetBinder
 * build the factory or a binder directly from the given arguments.
 */
package com.payu.android.sdk.internal.widget;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.payment.event.PaymentMethodPresenceNotifier;
import com.squareup.picasso.Picasso;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Raw Provider type; get still returns the binder.
 */
public final class PaymentMethodWidgetBinder_Factory implements Provider {
    private final Provider<Picasso> picassoProvider;
    private final Provider<Translation> translationProvider;
    private final Provider<PaymentMethodPresenceNotifier> paymentMethodPresenceNotifierProvider;

    public PaymentMethodWidgetBinder_Factory(Provider<Picasso> picassoProvider, Provider<Translation> translationProvider,
                                          Provider<PaymentMethodPresenceNotifier> paymentMethodPresenceNotifierProvider) {
        this.picassoProvider = picassoProvider;
        this.translationProvider = translationProvider;
        this.paymentMethodPresenceNotifierProvider = paymentMethodPresenceNotifierProvider;
    }

    public static PaymentMethodWidgetBinder_Factory create(Provider<Picasso> picassoProvider, Provider<Translation> translationProvider,
                                                           Provider<PaymentMethodPresenceNotifier> paymentMethodPresenceNotifierProvider) {
        return new PaymentMethodWidgetBinder_Factory(picassoProvider, translationProvider, paymentMethodPresenceNotifierProvider);
    }

    /**
     * Takes ready instances and skips the providers entirely.
     */
    public static PaymentMethodWidgetBinder newPaymentMethodWidgetBinder(Lazy<Picasso> picasso, Translation translation,
                                                                         PaymentMethodPresenceNotifier notifier) {
        return new PaymentMethodWidgetBinder(picasso, translation, notifier);
    }

    @Override
    public PaymentMethodWidgetBinder get() {
        // Each call makes a new binder with its own lazy wrapper, so the cached Picasso reference
        // is not shared between binders.
        return new PaymentMethodWidgetBinder(
                DoubleCheck.lazy(this.picassoProvider),
                this.translationProvider.get(),
                this.paymentMethodPresenceNotifierProvider.get());
    }

}

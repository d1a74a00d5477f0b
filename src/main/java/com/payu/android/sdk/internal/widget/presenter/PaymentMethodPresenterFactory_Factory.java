/*
 * Builds PaymentMethodPresenterFactory instances for injection. The factory has an empty
 * constructor, so get creates one and then sets both presenter Providers through the
 * members-injector's static setters. The two Providers passed to create are kept here and given to
 * every factory that get returns.
 */
package com.payu.android.sdk.internal.widget.presenter;

import javax.inject.Provider;

public final class PaymentMethodPresenterFactory_Factory implements Provider {
   private final Provider<EditModePaymentMethodPresenter> mEditModePaymentMethodPresenterProvider;
   private final Provider<PaymentMethodPresenter> mPaymentMethodPresenterProvider;

   public PaymentMethodPresenterFactory_Factory(Provider<EditModePaymentMethodPresenter> mEditModePaymentMethodPresenterProvider, Provider<PaymentMethodPresenter> mPaymentMethodPresenterProvider) {
      this.mEditModePaymentMethodPresenterProvider = mEditModePaymentMethodPresenterProvider;
      this.mPaymentMethodPresenterProvider = mPaymentMethodPresenterProvider;
   }

   public static PaymentMethodPresenterFactory_Factory create(Provider<EditModePaymentMethodPresenter> editModePresenterProvider, Provider<PaymentMethodPresenter> paymentMethodPresenterProvider) {
      return new PaymentMethodPresenterFactory_Factory(editModePresenterProvider, paymentMethodPresenterProvider);
   }

   /**
    * Returns a factory whose Provider fields are still unset; the caller must fill them before
    * createPaymentMethodPresenter is used.
    */
   public static PaymentMethodPresenterFactory newPaymentMethodPresenterFactory() {
      return new PaymentMethodPresenterFactory();
   }

   @Override
   public PaymentMethodPresenterFactory get() {
      // Construction and field filling are separate steps; skipping either setter would leave that
      // Provider unset on the returned factory.
      PaymentMethodPresenterFactory factory = new PaymentMethodPresenterFactory();
      PaymentMethodPresenterFactory_MembersInjector.injectMEditModePaymentMethodPresenterProvider(factory, this.mEditModePaymentMethodPresenterProvider);
      PaymentMethodPresenterFactory_MembersInjector.injectMPaymentMethodPresenterProvider(factory, this.mPaymentMethodPresenterProvider);
      return factory;
   }
}

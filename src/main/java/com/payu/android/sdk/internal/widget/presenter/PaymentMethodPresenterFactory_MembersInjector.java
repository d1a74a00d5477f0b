/*
 * Fills the two package-visible Provider fields of an existing PaymentMethodPresenterFactory. The
 * fields are written through static setters, so other classes can call them directly. An injector
 * instance holds a pair of Providers and applies both in injectMembers. Nothing is created or
 * checked here: the given Providers, even null ones, are assigned exactly as passed, and a second
 * injection overwrites the first.
 */
package com.payu.android.sdk.internal.widget.presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentMethodPresenterFactory_MembersInjector implements MembersInjector<PaymentMethodPresenterFactory> {
   private final Provider<EditModePaymentMethodPresenter> mEditModePaymentMethodPresenterProvider;
   private final Provider<PaymentMethodPresenter> mPaymentMethodPresenterProvider;

   public PaymentMethodPresenterFactory_MembersInjector(Provider<EditModePaymentMethodPresenter> mEditModePaymentMethodPresenterProvider, Provider<PaymentMethodPresenter> mPaymentMethodPresenterProvider) {
      this.mEditModePaymentMethodPresenterProvider = mEditModePaymentMethodPresenterProvider;
      this.mPaymentMethodPresenterProvider = mPaymentMethodPresenterProvider;
   }

   public static MembersInjector<PaymentMethodPresenterFactory> create(Provider<EditModePaymentMethodPresenter> editModePresenterProvider, Provider<PaymentMethodPresenter> paymentMethodPresenterProvider) {
      return new PaymentMethodPresenterFactory_MembersInjector(editModePresenterProvider, paymentMethodPresenterProvider);
   }

   /**
    * Direct field write; this works because the injector is in the same package as the factory's
    * package-visible field.
    */
   public static void injectMEditModePaymentMethodPresenterProvider(PaymentMethodPresenterFactory factory, Provider<EditModePaymentMethodPresenter> mEditModePaymentMethodPresenterProvider) {
      factory.mEditModePaymentMethodPresenterProvider = mEditModePaymentMethodPresenterProvider;
   }

   /**
    * Companion setter for the regular presenter's Provider, written the same way as the edit-mode
    * one.
    */
   public static void injectMPaymentMethodPresenterProvider(PaymentMethodPresenterFactory factory, Provider<PaymentMethodPresenter> mPaymentMethodPresenterProvider) {
      factory.mPaymentMethodPresenterProvider = mPaymentMethodPresenterProvider;
   }

   /**
    * Applies the stored pair to the given factory, edit-mode Provider first and then the regular
    * one.
    */
   public void injectMembers(PaymentMethodPresenterFactory factory) {
      injectMEditModePaymentMethodPresenterProvider(factory, this.mEditModePaymentMethodPresenterProvider);
      injectMPaymentMethodPresenterProvider(factory, this.mPaymentMethodPresenterProvider);
   }
}

/*
 * Chooses between the edit-mode and the regular payment-method presenter. Its two Provider fields
 * stay unset by the constructor and must be filled in afterwards, before
 * createPaymentMethodPresenter is called.
 */
package com.payu.android.sdk.internal.widget.presenter;

import javax.inject.Provider;

public class PaymentMethodPresenterFactory {
   Provider<EditModePaymentMethodPresenter> mEditModePaymentMethodPresenterProvider;
   Provider<PaymentMethodPresenter> mPaymentMethodPresenterProvider;

   PaymentMethodPresenterFactory() {
   }

   public BasePresenter<PaymentMethodPresenter.PaymentMethodView> createPaymentMethodPresenter(boolean editMode) {
      BasePresenter<PaymentMethodPresenter.PaymentMethodView> presenter;
      // With true, the edit-mode Provider is used; with false, the regular PaymentMethodPresenter
      // Provider is used. Each call asks the chosen Provider again.
      if(editMode) {
         presenter = this.mEditModePaymentMethodPresenterProvider.get();
      } else {
         presenter = this.mPaymentMethodPresenterProvider.get();
      }

      return presenter;
   }
}

/*
 * Supplies EditModePaymentMethodPresenter objects through the Provider interface. The factory
 * itself holds no state, so a single shared instance is returned by create.
 */
package com.payu.android.sdk.internal.widget.presenter;

import javax.inject.Provider;

public final class EditModePaymentMethodPresenter_Factory implements Provider {
   private static final EditModePaymentMethodPresenter_Factory INSTANCE = new EditModePaymentMethodPresenter_Factory();

   public static EditModePaymentMethodPresenter_Factory create() {
      return INSTANCE;
   }

   public static EditModePaymentMethodPresenter newEditModePaymentMethodPresenter() {
      return new EditModePaymentMethodPresenter();
   }

   @Override
   public EditModePaymentMethodPresenter get() {
      // Every get builds a new presenter, so no two views share one presenter.
      return new EditModePaymentMethodPresenter();
   }
}

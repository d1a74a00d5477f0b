package com.payu.android.sdk.internal.widget.presenter;

class EditModePaymentMethodPresenter extends BasePresenter<PaymentMethodPresenter.PaymentMethodView> {
   @Override
   public void dropView() {
   }

   @Override
   public void onLoad() {
   }

   /**
    * Stores no view: it only tells the view that no payment method exists.
    */
   @Override
   public void takeView(PaymentMethodPresenter.PaymentMethodView view) {
      view.showAbsentPaymentMethod();
   }
}

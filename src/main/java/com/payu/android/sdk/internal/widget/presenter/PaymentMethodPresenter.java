/*
 * Drives a PaymentMethodView from payment events. takeView stores the view, onLoad asks the
 * PaymentService for the selected method and shows progress, and then the presenter registers on
 * the PaymentEventBus. Changed, error and result events then move the view between progress, a
 * chosen method or an absent method. dropView swaps in a view that does nothing and unregisters
 * from the bus.
 */
package com.payu.android.sdk.internal.widget.presenter;

import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.PaymentService;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodErrorEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodInternalResultEvent;
import com.payu.android.sdk.payment.model.PaymentMethodViewModel;

public class PaymentMethodPresenter extends BasePresenter<PaymentMethodPresenter.PaymentMethodView> {
   private PaymentEventBus mPaymentEventBus;
   private PaymentService mPaymentService;

   PaymentMethodPresenter(PaymentService mPaymentService, PaymentEventBus mPaymentEventBus) {
      this.mPaymentEventBus = mPaymentEventBus;
      this.mPaymentService = mPaymentService;
      // Starts with the do-nothing view, so event handlers never dereference null before takeView.
      this.view = PaymentMethodPresenter.PaymentMethodView.EMPTY_PAYMENT_METHOD_VIEW;
   }

   @Override
   public void dropView() {
      super.dropView();
      // The base class sets view to null, so it is replaced right away; any event still delivered
      // after this lands on the empty view instead of a detached one.
      this.view = PaymentMethodPresenter.PaymentMethodView.EMPTY_PAYMENT_METHOD_VIEW;
      this.mPaymentEventBus.unregister(this);
   }

   @Override
   public void onLoad() {
      super.onLoad();
      // The request goes out before progress is shown; the answer arrives later as a
      // SelectedPaymentMethodInternalResultEvent.
      this.mPaymentService.retrieveSelectedPaymentMethod();
      this.view.showProgress();
   }

   /**
    * A change in selection restarts the same cycle as onLoad: show progress, then ask for the
    * current method again.
    */
   public void onPaymentProcessEventMainThread(SelectedPaymentMethodChangedEvent event) {
      this.view.showProgress();
      this.mPaymentService.retrieveSelectedPaymentMethod();
   }

   public void onPaymentProcessEventMainThread(SelectedPaymentMethodErrorEvent event) {
      this.view.showAbsentPaymentMethod();
   }

   public void onPaymentProcessEventMainThread(SelectedPaymentMethodInternalResultEvent event) {
      PaymentMethodViewModel paymentMethodViewModel = event.getPaymentMethodViewModel();
      // A result with no model, for example when no method is selected, shows the absent state
      // instead of passing null to showPaymentMethod.
      if(paymentMethodViewModel != null) {
         this.view.showPaymentMethod(paymentMethodViewModel);
      } else {
         this.view.showAbsentPaymentMethod();
      }

   }

   @Override
   public void takeView(PaymentMethodPresenter.PaymentMethodView view) {
      super.takeView(view);
      // Registration happens only after super.takeView has stored the view and onLoad has sent the
      // first request.
      this.mPaymentEventBus.register(this);
   }

   public interface PaymentMethodView {
      /**
       * Null-object view whose three methods ignore their calls; used while no real view is
       * attached.
       */
      PaymentMethodView EMPTY_PAYMENT_METHOD_VIEW = new PaymentMethodView() {
         @Override
         public void showAbsentPaymentMethod() {
         }

         @Override
         public void showPaymentMethod(PaymentMethodViewModel model) {
         }

         @Override
         public void showProgress() {
         }
      };

      void showAbsentPaymentMethod();

      void showPaymentMethod(PaymentMethodViewModel model);

      void showProgress();
   }
}

/*
 * Creates PaymentMethodPresenter objects, whose constructor is package-visible, from Providers of
 * PaymentService and PaymentEventBus. create and the constructor take the service first and the
 * bus second, the same order the presenter's constructor uses. Each get pulls both dependencies
 * fresh and builds a new presenter.
 */
package com.payu.android.sdk.internal.widget.presenter;

import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.PaymentService;

import javax.inject.Provider;

public final class PaymentMethodPresenter_Factory implements Provider {
   private final Provider<PaymentEventBus> paymentEventBusProvider;
   private final Provider<PaymentService> paymentServiceProvider;

   public PaymentMethodPresenter_Factory(Provider<PaymentService> paymentServiceProvider, Provider<PaymentEventBus> paymentEventBusProvider) {
      this.paymentServiceProvider = paymentServiceProvider;
      this.paymentEventBusProvider = paymentEventBusProvider;
   }

   public static PaymentMethodPresenter_Factory create(Provider<PaymentService> paymentServiceProvider, Provider<PaymentEventBus> paymentEventBusProvider) {
      return new PaymentMethodPresenter_Factory(paymentServiceProvider, paymentEventBusProvider);
   }

   /**
    * For callers that already hold a service and a bus and need no Providers.
    */
   public static PaymentMethodPresenter newPaymentMethodPresenter(PaymentService service, PaymentEventBus bus) {
      return new PaymentMethodPresenter(service, bus);
   }

   @Override
   public PaymentMethodPresenter get() {
      // A new presenter per call, so each view that takes one registers on the bus independently.
      return new PaymentMethodPresenter(this.paymentServiceProvider.get(), this.paymentEventBusProvider.get());
   }
}

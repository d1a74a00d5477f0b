/*
 * Exposes the WidgetModule's PaymentService through the Provider interface for injection. Each get
 * calls providePaymentService anew, so whether callers share one service is settled by the module,
 * not by this class. A null service fails at once in checkNotNull instead of surfacing later.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.payu.android.sdk.payment.PaymentService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvidePaymentServiceFactory implements Provider {
   private final WidgetModule module;

   public WidgetModule_ProvidePaymentServiceFactory(WidgetModule module) {
      this.module = module;
   }

   public static WidgetModule_ProvidePaymentServiceFactory create(WidgetModule module) {
      return new WidgetModule_ProvidePaymentServiceFactory(module);
   }

   /**
    * Same call and null check as get, taking the module as an argument instead of a field.
    */
   public static PaymentService proxyProvidePaymentService(WidgetModule module) {
      return Preconditions.checkNotNull(module.providePaymentService(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public PaymentService get() {
      return Preconditions.checkNotNull(this.module.providePaymentService(), "Cannot return null from a non-@Nullable @Provides method");
   }
}

/*
 * Hands out the PaymentEventBus owned by a WidgetModule through the Provider interface. Each get
 * asks the module again instead of remembering an earlier answer, so any sharing of one bus
 * depends on what providePaymentEventBus returns. A null from the module fails at once in
 * checkNotNull.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.payu.android.sdk.payment.PaymentEventBus;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvidePaymentEventBusFactory implements Provider {
   private final WidgetModule module;

   public WidgetModule_ProvidePaymentEventBusFactory(WidgetModule module) {
      this.module = module;
   }

   public static WidgetModule_ProvidePaymentEventBusFactory create(WidgetModule module) {
      return new WidgetModule_ProvidePaymentEventBusFactory(module);
   }

   /**
    * Static path with the same null check, used when a module is at hand but no factory object is.
    */
   public static PaymentEventBus proxyProvidePaymentEventBus(WidgetModule module) {
      return Preconditions.checkNotNull(module.providePaymentEventBus(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public PaymentEventBus get() {
      return Preconditions.checkNotNull(this.module.providePaymentEventBus(), "Cannot return null from a non-@Nullable @Provides method");
   }
}

/*
 * Wraps WidgetModule.providePaymentMethodPresenceNotifier as a Provider so the notifier can be
 * injected wherever it is needed. The module is asked on every get, and nothing is cached here. A
 * null return is rejected by Preconditions.checkNotNull instead of being passed on to the object
 * being built.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.payu.android.sdk.payment.event.PaymentMethodPresenceNotifier;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvidePaymentMethodPresenceNotifierFactory implements Provider {
   private final WidgetModule module;

   public WidgetModule_ProvidePaymentMethodPresenceNotifierFactory(WidgetModule module) {
      this.module = module;
   }

   public static WidgetModule_ProvidePaymentMethodPresenceNotifierFactory create(WidgetModule module) {
      return new WidgetModule_ProvidePaymentMethodPresenceNotifierFactory(module);
   }

   /**
    * Static twin of get that takes the module explicitly and applies the same non-null rule to its
    * result.
    */
   public static PaymentMethodPresenceNotifier proxyProvidePaymentMethodPresenceNotifier(WidgetModule module) {
      return Preconditions.checkNotNull(module.providePaymentMethodPresenceNotifier(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public PaymentMethodPresenceNotifier get() {
      return Preconditions.checkNotNull(this.module.providePaymentMethodPresenceNotifier(), "Cannot return null from a non-@Nullable @Provides method");
   }
}

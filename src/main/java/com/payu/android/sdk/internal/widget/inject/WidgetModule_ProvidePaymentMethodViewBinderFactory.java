/*
 * Builds the presenter that binds a PaymentMethodView by passing a PaymentMethodPresenterFactory
 * into WidgetModule.providePaymentMethodViewBinder. The factory is not stored directly: it is
 * drawn from its own Provider on each get, and the module decides which BasePresenter to return
 * from it. Any null coming back from the module fails in checkNotNull.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.payu.android.sdk.internal.widget.presenter.BasePresenter;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenter;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenterFactory;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvidePaymentMethodViewBinderFactory implements Provider {
   private final WidgetModule module;
   /**
    * Resolved lazily inside get, not in the constructor, so this object can be wired before the
    * presenter factory exists.
    */
   private final Provider<PaymentMethodPresenterFactory> paymentMethodPresenterFactoryProvider;

   public WidgetModule_ProvidePaymentMethodViewBinderFactory(WidgetModule module, Provider<PaymentMethodPresenterFactory> paymentMethodPresenterFactoryProvider) {
      this.module = module;
      this.paymentMethodPresenterFactoryProvider = paymentMethodPresenterFactoryProvider;
   }

   public static WidgetModule_ProvidePaymentMethodViewBinderFactory create(WidgetModule module, Provider<PaymentMethodPresenterFactory> paymentMethodPresenterFactoryProvider) {
      return new WidgetModule_ProvidePaymentMethodViewBinderFactory(module, paymentMethodPresenterFactoryProvider);
   }

   /**
    * For callers that already hold both the module and a ready factory, skipping the Provider
    * lookup.
    */
   public static BasePresenter<PaymentMethodPresenter.PaymentMethodView> proxyProvidePaymentMethodViewBinder(WidgetModule module, PaymentMethodPresenterFactory factory) {
      return Preconditions.checkNotNull(module.providePaymentMethodViewBinder(factory), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public BasePresenter<PaymentMethodPresenter.PaymentMethodView> get() {
      // The dependency is fetched first and then handed to the module, so each call can see a
      // different factory instance if the Provider creates new ones.
      return Preconditions.checkNotNull(this.module.providePaymentMethodViewBinder(this.paymentMethodPresenterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }
}

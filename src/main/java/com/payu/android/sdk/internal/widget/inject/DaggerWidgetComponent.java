/*
 * Wires the payment method widget's dependencies from a WidgetModule and injects them into a
 * PaymentMethodWidget. The Builder requires the module; initialize then builds the provider graph
 * once, from module-backed providers up to the inflater and presenter providers that depend on
 * them. inject() fills five widget members, and each one is built at call time through the helper
 * methods, so every injection gets new objects. Only the provider objects themselves are kept
 * between calls.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.payu.android.sdk.internal.widget.PaymentMethodWidgetBinder;
import com.payu.android.sdk.internal.widget.PaymentMethodWidgetBinder_Factory;
import com.payu.android.sdk.internal.widget.brand.BrandInflaterFactory;
import com.payu.android.sdk.internal.widget.brand.BrandInflaterFactory_Factory;
import com.payu.android.sdk.internal.widget.brand.ClassicStyledBrandViewInflater_Factory;
import com.payu.android.sdk.internal.widget.brand.FlatStyledBrandViewInflater_Factory;
import com.payu.android.sdk.internal.widget.brand.WidgetStyledBrandViewInflater;
import com.payu.android.sdk.internal.widget.content.StaticContentUrlProvider_Factory;
import com.payu.android.sdk.internal.widget.presenter.BasePresenter;
import com.payu.android.sdk.internal.widget.presenter.EditModePaymentMethodPresenter_Factory;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenter;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenterFactory;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenterFactory_Factory;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenterFactory_MembersInjector;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenter_Factory;
import com.payu.android.sdk.payment.widget.PaymentMethodWidget;
import com.payu.android.sdk.payment.widget.PaymentMethodWidget_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerWidgetComponent implements WidgetComponent {
  /**
   * Kept for the proxy calls that use the module directly rather than going through a provider
   * field.
   */
  private WidgetModule widgetModule;
  private WidgetModule_ProvidePicassoFactory providePicassoProvider;
  private WidgetModule_ProvideBrandingColorProviderFactory provideBrandingColorProvider;
  private WidgetModule_ProvideRestEnvironmentFactory provideRestEnvironmentProvider;
  private StaticContentUrlProvider_Factory staticContentUrlProvider;
  private FlatStyledBrandViewInflater_Factory flatStyledBrandViewInflaterProvider;
  private ClassicStyledBrandViewInflater_Factory classicStyledBrandViewInflaterProvider;
  private WidgetModule_ProvidePaymentServiceFactory providePaymentServiceProvider;
  private WidgetModule_ProvidePaymentEventBusFactory providePaymentEventBusProvider;
  private PaymentMethodPresenter_Factory paymentMethodPresenterProvider;

  private DaggerWidgetComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is passed the ones created before it. Moving
   * staticContentUrlProvider above provideRestEnvironmentProvider, for example, would hand it a
   * null provider.
   */
  private void initialize(final Builder builder) {

    this.widgetModule = builder.widgetModule;
    this.providePicassoProvider = WidgetModule_ProvidePicassoFactory.create(builder.widgetModule);
    this.provideBrandingColorProvider = WidgetModule_ProvideBrandingColorProviderFactory.create(builder.widgetModule);
    this.provideRestEnvironmentProvider = WidgetModule_ProvideRestEnvironmentFactory.create(builder.widgetModule);
    this.staticContentUrlProvider = StaticContentUrlProvider_Factory.create(provideRestEnvironmentProvider);
    this.flatStyledBrandViewInflaterProvider = FlatStyledBrandViewInflater_Factory.create(providePicassoProvider, provideBrandingColorProvider, staticContentUrlProvider);
    // The classic inflater shares the Picasso and URL providers with the flat one but takes no
    // branding colour provider.
    this.classicStyledBrandViewInflaterProvider = ClassicStyledBrandViewInflater_Factory.create(providePicassoProvider, staticContentUrlProvider);
    this.providePaymentServiceProvider = WidgetModule_ProvidePaymentServiceFactory.create(builder.widgetModule);
    this.providePaymentEventBusProvider = WidgetModule_ProvidePaymentEventBusFactory.create(builder.widgetModule);
    // The presenter provider resolves payment service and event bus from the module when it builds
    // a presenter.
    this.paymentMethodPresenterProvider = PaymentMethodPresenter_Factory.create(providePaymentServiceProvider, providePaymentEventBusProvider);
  }

  @Override
  public void inject(PaymentMethodWidget paymentMethodWidget) {
    injectPaymentMethodWidget(paymentMethodWidget);
  }

  /**
   * Builds a new BrandInflaterFactory and lets the module choose flat or classic from its stored
   * attribute set and default style attribute.
   */
  private WidgetStyledBrandViewInflater getWidgetStyledBrandViewInflater() {
    return WidgetModule_ProvideWidgetStyledBrandViewInflaterFactory.proxyProvideWidgetStyledBrandViewInflater(widgetModule, getBrandInflaterFactory());
  }

  private PaymentMethodWidgetBinder getPaymentMethodWidgetBinder() {
    // Picasso is wrapped so the binder fetches it at most once. Translation and the presence
    // notifier are resolved now, and the module makes a new notifier on each call.
    return PaymentMethodWidgetBinder_Factory.newPaymentMethodWidgetBinder(DoubleCheck.lazy(providePicassoProvider), WidgetModule_ProvideTranslationFactory.proxyProvideTranslation(widgetModule), WidgetModule_ProvidePaymentMethodPresenceNotifierFactory.proxyProvidePaymentMethodPresenceNotifier(widgetModule));
  }

  /**
   * The module passes its edit-mode flag to the presenter factory to choose which presenter is
   * created.
   */
  private BasePresenter<PaymentMethodPresenter.PaymentMethodView> getBasePresenterOfPaymentMethodView() {
    return WidgetModule_ProvidePaymentMethodViewBinderFactory.proxyProvidePaymentMethodViewBinder(widgetModule, getPaymentMethodPresenterFactory());
  }

  /**
   * Members are set in this order: inflater, binder, presenter, translation, context. Translation
   * is requested from the module twice, once for the binder and once for the widget itself.
   */
  private PaymentMethodWidget injectPaymentMethodWidget(PaymentMethodWidget instance) {
    PaymentMethodWidget_MembersInjector.injectMWidgetStyledBrandViewInflater(instance, getWidgetStyledBrandViewInflater());
    PaymentMethodWidget_MembersInjector.injectMPaymentMethodWidgetBinder(instance, getPaymentMethodWidgetBinder());
    PaymentMethodWidget_MembersInjector.injectMPaymentMethodPresenter(instance, getBasePresenterOfPaymentMethodView());
    PaymentMethodWidget_MembersInjector.injectMTranslation(instance, WidgetModule_ProvideTranslationFactory.proxyProvideTranslation(widgetModule));
    PaymentMethodWidget_MembersInjector.injectMContext(instance, WidgetModule_ProvideContextFactory.proxyProvideContext(widgetModule));
    return instance;
  }

  /**
   * Context is the one captured from the widget's view; the inflater providers are passed
   * unresolved so only the chosen inflater is built.
   */
  private BrandInflaterFactory getBrandInflaterFactory() {
    return BrandInflaterFactory_Factory.newBrandInflaterFactory(WidgetModule_ProvideContextFactory.proxyProvideContext(widgetModule), flatStyledBrandViewInflaterProvider, classicStyledBrandViewInflaterProvider);
  }

  private PaymentMethodPresenterFactory injectPaymentMethodPresenterFactory(PaymentMethodPresenterFactory instance) {
    // A new edit-mode presenter provider is created for each presenter factory.
    PaymentMethodPresenterFactory_MembersInjector.injectMEditModePaymentMethodPresenterProvider(instance, EditModePaymentMethodPresenter_Factory.create());
    PaymentMethodPresenterFactory_MembersInjector.injectMPaymentMethodPresenterProvider(instance, paymentMethodPresenterProvider);
    return instance;
  }

  private PaymentMethodPresenterFactory getPaymentMethodPresenterFactory() {
    // Each call creates a new presenter factory and fills its two provider fields before it is
    // used.
    return injectPaymentMethodPresenterFactory(PaymentMethodPresenterFactory_Factory.newPaymentMethodPresenterFactory());
  }

  /**
   * Collects the one required module before building the component.
   */
  public static final class Builder {
    private WidgetModule widgetModule;

    private Builder() {
    }

    public Builder widgetModule(WidgetModule widgetModule) {
      // Throws NullPointerException at once when given null, so build() never sees a module that
      // was explicitly set to null.
      this.widgetModule = Preconditions.checkNotNull(widgetModule);
      return this;
    }

    public WidgetComponent build() {
      // Fails at build time when widgetModule() was never called, rather than later during
      // injection.
      if (widgetModule == null) {
        throw new IllegalStateException(WidgetModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerWidgetComponent(this);
    }
  }

}

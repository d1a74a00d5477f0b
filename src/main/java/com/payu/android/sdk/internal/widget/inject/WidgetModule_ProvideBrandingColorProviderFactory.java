/*
 * Supplies BrandingColorProvider instances from a WidgetModule and throws NullPointerException
 * with a fixed message if the module returns null.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.payu.android.sdk.payment.configuration.BrandingColorProvider;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvideBrandingColorProviderFactory implements Provider<BrandingColorProvider> {
  private final WidgetModule module;

  public WidgetModule_ProvideBrandingColorProviderFactory(WidgetModule module) {
    this.module = module;
  }

  public static WidgetModule_ProvideBrandingColorProviderFactory create(WidgetModule module) {
    return new WidgetModule_ProvideBrandingColorProviderFactory(module);
  }

  /**
   * Proxies {@link WidgetModule#provideBrandingColorProvider()}.
   */
  public static BrandingColorProvider proxyProvideBrandingColorProvider(WidgetModule instance) {
    // Static form for callers that already hold the module; it applies the same null check.
    return Preconditions.checkNotNull(
        instance.provideBrandingColorProvider(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BrandingColorProvider get() {
    // The module constructs a new BrandingColorProvider on each call, so every get() returns a
    // fresh instance.
    return Preconditions.checkNotNull(
        module.provideBrandingColorProvider(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

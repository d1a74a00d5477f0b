/*
 * Produces a WidgetStyledBrandViewInflater by feeding a BrandInflaterFactory into
 * WidgetModule.provideWidgetStyledBrandViewInflater. The BrandInflaterFactory comes from its own
 * Provider and is looked up on every get, not at construction, so wiring order does not matter as
 * long as the dependency can be supplied by the time get runs. A null inflater from the module is
 * rejected by checkNotNull.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.payu.android.sdk.internal.widget.brand.BrandInflaterFactory;
import com.payu.android.sdk.internal.widget.brand.WidgetStyledBrandViewInflater;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvideWidgetStyledBrandViewInflaterFactory implements Provider {
   /**
    * Queried only inside get, once per call, never in the constructor.
    */
   private final Provider<BrandInflaterFactory> brandInflaterFactoryProvider;
   private final WidgetModule module;

   public WidgetModule_ProvideWidgetStyledBrandViewInflaterFactory(WidgetModule module, Provider<BrandInflaterFactory> brandInflaterFactoryProvider) {
      this.module = module;
      this.brandInflaterFactoryProvider = brandInflaterFactoryProvider;
   }

   public static WidgetModule_ProvideWidgetStyledBrandViewInflaterFactory create(WidgetModule module, Provider<BrandInflaterFactory> brandInflaterFactoryProvider) {
      return new WidgetModule_ProvideWidgetStyledBrandViewInflaterFactory(module, brandInflaterFactoryProvider);
   }

   /**
    * Used when the caller already has a concrete BrandInflaterFactory and needs no Provider
    * lookup.
    */
   public static WidgetStyledBrandViewInflater proxyProvideWidgetStyledBrandViewInflater(WidgetModule module, BrandInflaterFactory factory) {
      return Preconditions.checkNotNull(module.provideWidgetStyledBrandViewInflater(factory), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public WidgetStyledBrandViewInflater get() {
      return Preconditions.checkNotNull(this.module.provideWidgetStyledBrandViewInflater(this.brandInflaterFactoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }
}

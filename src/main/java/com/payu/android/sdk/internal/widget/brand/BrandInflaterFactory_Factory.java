/*
 * Provider that builds BrandInflaterFactory instances for the widget component. get() resolves the
 * Context on every call but passes the two inflater providers through unresolved, so an inflater
 * is only created once the factory picks one. create() wraps a set of providers, and
 * newBrandInflaterFactory builds directly from an already resolved Context.
 */
package com.payu.android.sdk.internal.widget.brand;

import android.content.Context;

import javax.inject.Provider;

public final class BrandInflaterFactory_Factory implements Provider<BrandInflaterFactory> {
  private final Provider<Context> contextProvider;
  private final Provider<FlatStyledBrandViewInflater> flatStyledBrandViewInflaterProvider;
  private final Provider<ClassicStyledBrandViewInflater> classicStyledBrandViewInflaterProvider;

  public BrandInflaterFactory_Factory(
      Provider<Context> contextProvider,
      Provider<FlatStyledBrandViewInflater> flatStyledBrandViewInflaterProvider,
      Provider<ClassicStyledBrandViewInflater> classicStyledBrandViewInflaterProvider) {
    this.contextProvider = contextProvider;
    this.flatStyledBrandViewInflaterProvider = flatStyledBrandViewInflaterProvider;
    this.classicStyledBrandViewInflaterProvider = classicStyledBrandViewInflaterProvider;
  }

  public static BrandInflaterFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<FlatStyledBrandViewInflater> flatStyledBrandViewInflaterProvider,
      Provider<ClassicStyledBrandViewInflater> classicStyledBrandViewInflaterProvider) {
    return new BrandInflaterFactory_Factory(
        contextProvider, flatStyledBrandViewInflaterProvider, classicStyledBrandViewInflaterProvider);
  }

  /**
   * Proxies {@link BrandInflaterFactory#BrandInflaterFactory}.
   */
  public static BrandInflaterFactory newBrandInflaterFactory(
      Context context,
      Provider<FlatStyledBrandViewInflater> flatStyledBrandViewInflater,
      Provider<ClassicStyledBrandViewInflater> classicStyledBrandViewInflater) {
    return new BrandInflaterFactory(
        context, flatStyledBrandViewInflater, classicStyledBrandViewInflater);
  }

  /**
   * Returns a new BrandInflaterFactory on every call, with no caching; only the Context is
   * resolved here.
   */
  @Override
  public BrandInflaterFactory get() {
    return new BrandInflaterFactory(
        contextProvider.get(), flatStyledBrandViewInflaterProvider, classicStyledBrandViewInflaterProvider) ;
  }
}

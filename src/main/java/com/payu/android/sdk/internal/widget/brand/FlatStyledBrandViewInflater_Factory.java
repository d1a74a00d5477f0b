/*
 * Provider that builds FlatStyledBrandViewInflater instances. get() resolves the branding colour
 * provider and the URL provider immediately, and wraps the Picasso provider in a Lazy so Picasso
 * is requested only when a logo is loaded. create() stores the three providers, and
 * newFlatStyledBrandViewInflater builds from values the caller has already resolved.
 */
package com.payu.android.sdk.internal.widget.brand;

import com.payu.android.sdk.internal.widget.content.StaticContentUrlProvider;
import com.payu.android.sdk.payment.configuration.BrandingColorProvider;

import com.squareup.picasso.Picasso;

import dagger.Lazy;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class FlatStyledBrandViewInflater_Factory implements Provider<FlatStyledBrandViewInflater> {
  private final Provider<Picasso> picassoProvider;
  private final Provider<BrandingColorProvider> brandingColorProvider;
  private final Provider<StaticContentUrlProvider> staticContentUrlProvider;

  public FlatStyledBrandViewInflater_Factory(
      Provider<Picasso> picassoProvider,
      Provider<BrandingColorProvider> brandingColorProvider,
      Provider<StaticContentUrlProvider> staticContentUrlProvider) {
    this.picassoProvider = picassoProvider;
    this.brandingColorProvider = brandingColorProvider;
    this.staticContentUrlProvider = staticContentUrlProvider;
  }

  public static FlatStyledBrandViewInflater_Factory create(
      Provider<Picasso> picassoProvider,
      Provider<BrandingColorProvider> brandingColorProvider,
      Provider<StaticContentUrlProvider> staticContentUrlProvider) {
    return new FlatStyledBrandViewInflater_Factory(
        picassoProvider, brandingColorProvider, staticContentUrlProvider);
  }

  /**
   * Proxies {@link FlatStyledBrandViewInflater#FlatStyledBrandViewInflater}.
   */
  public static FlatStyledBrandViewInflater newFlatStyledBrandViewInflater(
      Lazy<Picasso> lazyPicasso,
      BrandingColorProvider brandingColorProvider,
      StaticContentUrlProvider staticContentUrlProvider) {
    // Takes the caller's Lazy unchanged, so how often Picasso is fetched depends on that Lazy.
    return new FlatStyledBrandViewInflater(
        lazyPicasso, brandingColorProvider, staticContentUrlProvider);
  }

  @Override
  public FlatStyledBrandViewInflater get() {
    // Each call gives a new inflater with its own DoubleCheck wrapper, so Picasso is fetched at
    // most once per inflater; the other two dependencies are resolved now.
    return new FlatStyledBrandViewInflater(
        DoubleCheck.lazy(picassoProvider), brandingColorProvider.get(), staticContentUrlProvider.get()) ;
  }
}

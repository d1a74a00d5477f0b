/*
 * Provider that builds ClassicStyledBrandViewInflater instances. get() resolves
 * StaticContentUrlProvider immediately but wraps the Picasso provider in a Lazy, so Picasso is
 * requested only when a logo is loaded. create() stores the providers, and
 * newClassicStyledBrandViewInflater builds from an existing Lazy and URL provider.
 */
package com.payu.android.sdk.internal.widget.brand;

import com.payu.android.sdk.internal.widget.content.StaticContentUrlProvider;

import com.squareup.picasso.Picasso;

import dagger.Lazy;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ClassicStyledBrandViewInflater_Factory implements Provider<ClassicStyledBrandViewInflater> {
  private final Provider<Picasso> picassoProvider;
  private final Provider<StaticContentUrlProvider> staticContentUrlProvider;

  public ClassicStyledBrandViewInflater_Factory(
      Provider<Picasso> picassoProvider,
      Provider<StaticContentUrlProvider> staticContentUrlProvider) {
    this.picassoProvider = picassoProvider;
    this.staticContentUrlProvider = staticContentUrlProvider;
  }

  public static ClassicStyledBrandViewInflater_Factory create(
      Provider<Picasso> picassoProvider,
      Provider<StaticContentUrlProvider> staticContentUrlProvider) {
    return new ClassicStyledBrandViewInflater_Factory(picassoProvider, staticContentUrlProvider);
  }

  /**
   * Proxies {@link ClassicStyledBrandViewInflater#ClassicStyledBrandViewInflater}.
   */
  public static ClassicStyledBrandViewInflater newClassicStyledBrandViewInflater(
      Lazy<Picasso> lazyPicasso, StaticContentUrlProvider staticContentUrlProvider) {
    // Uses the caller's Lazy as is, so its caching behaviour is whatever the caller supplied.
    return new ClassicStyledBrandViewInflater(lazyPicasso, staticContentUrlProvider);
  }

  @Override
  public ClassicStyledBrandViewInflater get() {
    // DoubleCheck.lazy fetches Picasso at most once per inflater, on its first get(); each call
    // also builds a new inflater and URL provider.
    return new ClassicStyledBrandViewInflater(DoubleCheck.lazy(picassoProvider), staticContentUrlProvider.get()) ;
  }
}

/*
 * Provider that creates a new StaticContentUrlProvider on each get(), resolving the
 * RestEnvironment from its provider at that moment.
 */
package com.payu.android.sdk.internal.widget.content;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

import javax.inject.Provider;

public final class StaticContentUrlProvider_Factory implements Provider<StaticContentUrlProvider> {
  private final Provider<RestEnvironment> restEnvironmentProvider;

  public StaticContentUrlProvider_Factory(Provider<RestEnvironment> restEnvironmentProvider) {
    this.restEnvironmentProvider = restEnvironmentProvider;
  }

  public static StaticContentUrlProvider_Factory create(Provider<RestEnvironment> restEnvironmentProvider) {
    return new StaticContentUrlProvider_Factory(restEnvironmentProvider);
  }

  @Override
  public StaticContentUrlProvider get() {
    // No caching, so every get() also asks the environment provider for an instance.
    return new StaticContentUrlProvider(restEnvironmentProvider.get()) ;
  }
}

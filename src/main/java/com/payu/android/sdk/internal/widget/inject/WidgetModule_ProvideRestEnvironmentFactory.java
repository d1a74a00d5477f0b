/*
 * Makes the module's RestEnvironment available through the Provider interface. Each get calls
 * provideRestEnvironment again without storing the answer, so the module alone decides whether
 * every caller sees the same environment. Null is refused by Preconditions.checkNotNull with the
 * shown message.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvideRestEnvironmentFactory implements Provider {
   private final WidgetModule module;

   public WidgetModule_ProvideRestEnvironmentFactory(WidgetModule module) {
      this.module = module;
   }

   public static WidgetModule_ProvideRestEnvironmentFactory create(WidgetModule module) {
      return new WidgetModule_ProvideRestEnvironmentFactory(module);
   }

   /**
    * Static route with the identical non-null rule, for callers that have a module but no factory.
    */
   public static RestEnvironment proxyProvideRestEnvironment(WidgetModule module) {
      return Preconditions.checkNotNull(module.provideRestEnvironment(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public RestEnvironment get() {
      return Preconditions.checkNotNull(this.module.provideRestEnvironment(), "Cannot return null from a non-@Nullable @Provides method");
   }
}

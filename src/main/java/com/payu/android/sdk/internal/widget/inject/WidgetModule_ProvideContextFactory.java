/*
 * Supplies the Android Context held by a WidgetModule to whoever asks this Provider for one. It
 * calls the module's provideContext on every get and keeps nothing between calls. A null result is
 * turned into an immediate failure by Preconditions.checkNotNull, carrying the message shown.
 */
package com.payu.android.sdk.internal.widget.inject;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvideContextFactory implements Provider {
   private final WidgetModule module;

   public WidgetModule_ProvideContextFactory(WidgetModule module) {
      this.module = module;
   }

   public static WidgetModule_ProvideContextFactory create(WidgetModule module) {
      return new WidgetModule_ProvideContextFactory(module);
   }

   /**
    * Same lookup and null check as get, for callers that already hold a module and need no
    * Provider instance.
    */
   public static Context proxyProvideContext(WidgetModule module) {
      return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Context get() {
      return Preconditions.checkNotNull(this.module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
   }
}

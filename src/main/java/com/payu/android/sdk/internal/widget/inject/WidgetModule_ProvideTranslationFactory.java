/*
 * Hands out the module's Translation object by delegating each get to
 * WidgetModule.provideTranslation. Nothing is remembered between calls, so whether one instance is
 * shared is left to the module. If the module yields null, checkNotNull fails right away with the
 * message shown.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.payu.android.sdk.internal.translation.Translation;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvideTranslationFactory implements Provider {
   private final WidgetModule module;

   public WidgetModule_ProvideTranslationFactory(WidgetModule module) {
      this.module = module;
   }

   public static WidgetModule_ProvideTranslationFactory create(WidgetModule module) {
      return new WidgetModule_ProvideTranslationFactory(module);
   }

   /**
    * Same result as get, for callers that pass the module directly.
    */
   public static Translation proxyProvideTranslation(WidgetModule module) {
      return Preconditions.checkNotNull(module.provideTranslation(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Translation get() {
      return Preconditions.checkNotNull(this.module.provideTranslation(), "Cannot return null from a non-@Nullable @Provides method");
   }
}

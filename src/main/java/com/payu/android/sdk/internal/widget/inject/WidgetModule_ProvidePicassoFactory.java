/*
 * Lets the image loader, a Picasso instance, be injected by delegating every get to
 * WidgetModule.providePicasso. The result is not cached here. A null return makes checkNotNull
 * fail with the message shown instead of handing null to the object being built.
 */
package com.payu.android.sdk.internal.widget.inject;

import com.squareup.picasso.Picasso;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetModule_ProvidePicassoFactory implements Provider {
   private final WidgetModule module;

   public WidgetModule_ProvidePicassoFactory(WidgetModule module) {
      this.module = module;
   }

   public static WidgetModule_ProvidePicassoFactory create(WidgetModule module) {
      return new WidgetModule_ProvidePicassoFactory(module);
   }

   /**
    * Static equivalent of get for callers holding only a module.
    */
   public static Picasso proxyProvidePicasso(WidgetModule module) {
      return Preconditions.checkNotNull(module.providePicasso(), "Cannot return null from a non-@Nullable @Provides method");
   }

   @Override
   public Picasso get() {
      return Preconditions.checkNotNull(this.module.providePicasso(), "Cannot return null from a non-@Nullable @Provides method");
   }
}

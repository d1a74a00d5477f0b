/*
 * Base for presenters that hold one view. takeView stores the view and then calls onLoad, and
 * dropView clears it again.
 */
package com.payu.android.sdk.internal.widget.presenter;

public abstract class BasePresenter<T> implements Presenter<T> {
   protected T view;

   @Override
   public void dropView() {
      this.view = null;
   }

   protected boolean hasView() {
      boolean result;
      if(this.view != null) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public void onLoad() {
   }

   @Override
   public void takeView(T view) {
      this.view = view;
      // onLoad runs only after the view field is set, so an overriding onLoad can already use the
      // view.
      this.onLoad();
   }
}

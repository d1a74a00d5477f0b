package pl.calvivio.taxi.ui.activities;

import android.view.View;

import butterknife.Unbinder;

/**
 * Binding of the base activity, which binds no views itself. Screens without their own binding
 * fall back to it.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}

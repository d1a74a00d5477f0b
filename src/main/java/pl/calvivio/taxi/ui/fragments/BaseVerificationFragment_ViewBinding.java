/*
 * Connects the exit and logout buttons of a BaseVerificationFragment layout to their click methods
 * through debounced listeners. It keeps each found view so unbind can detach the listener and drop
 * the reference. Create one instance per inflated view. unbind is allowed once and chains to
 * BaseFragment_ViewBinding.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class BaseVerificationFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BaseVerificationFragment target;

  private View view7f09007e;

  private View view7f090078;

  public BaseVerificationFragment_ViewBinding(final BaseVerificationFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws when the layout has no view with this id, and the description string
    // names the bound method in that error.
    view = Utils.findRequiredView(source, R.id.button_logout, "method 'showLogoutConfirmationDialog'");
    view7f09007e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showLogoutConfirmationDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_exit, "method 'showExitConfirmationDialog'");
    view7f090078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showExitConfirmationDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of passing silently. Listeners are cleared before
    // super.unbind() so the base bindings are released last.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view7f09007e.setOnClickListener(null);
    view7f09007e = null;
    view7f090078.setOnClickListener(null);
    view7f090078 = null;

    super.unbind();
  }
}

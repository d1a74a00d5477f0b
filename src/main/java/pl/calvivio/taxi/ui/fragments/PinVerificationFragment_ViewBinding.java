/*
 * Binds PinVerificationFragment's label and pin field and attaches debouncing click listeners to
 * two buttons: one calls showPhoneVerificationFragment and the done button calls verifyPin. A
 * missing view makes the lookup fail. unbind clears the fields, detaches both listeners and then
 * runs the parent's unbind.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class PinVerificationFragment_ViewBinding extends BaseVerificationFragment_ViewBinding {
  private PinVerificationFragment target;

  /**
   * Both button views are held only here, not on the target, so unbind can remove their listeners.
   */
  private View phoneVerificationButtonView;
  private View doneButtonView;

  public PinVerificationFragment_ViewBinding(final PinVerificationFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.pinLabel = Utils.findRequiredViewAsType(source, R.id.label_pin, "field 'pinLabel'", TextView.class);
    target.pinField = Utils.findRequiredViewAsType(source, R.id.input_pin, "field 'pinField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_phone_verification, "method 'showPhoneVerificationFragment'");
    phoneVerificationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPhoneVerificationFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_done, "method 'verifyPin'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyPin();
      }
    });
  }

  @Override
  public void unbind() {
    PinVerificationFragment target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pinLabel = null;
    target.pinField = null;

    phoneVerificationButtonView.setOnClickListener(null);
    phoneVerificationButtonView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;

    // The parent is unbound last, after this class's own bindings are cleared.
    super.unbind();
  }
}

/*
 * Binds PhoneVerificationFragment's views with ButterKnife. The constructor looks up the code
 * field, the phone field and the done button, and fails if any of them is missing. It wires the
 * button to verifyPhoneNumber through a debouncing click listener. unbind reverses all of this and
 * may be called only once.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class PhoneVerificationFragment_ViewBinding extends BaseVerificationFragment_ViewBinding {
  private PhoneVerificationFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's own field has been cleared.
   */
  private View doneButtonView;

  public PhoneVerificationFragment_ViewBinding(final PhoneVerificationFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.codeField = Utils.findRequiredViewAsType(source, R.id.input_phone_code, "field 'codeField'", EditText.class);
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'phoneField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_done, "field 'confirmationButton' and method 'verifyPhoneNumber'");
    target.confirmationButton = view;
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyPhoneNumber();
      }
    });
  }

  @Override
  public void unbind() {
    PhoneVerificationFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeField = null;
    target.phoneField = null;
    target.confirmationButton = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;

    super.unbind();
  }
}

/*
 * Wires the registration screen's views into a RegistrationFragment and routes four button clicks
 * to its methods, then undoes that wiring in unbind. The constructor first lets
 * BaseFragment_ViewBinding bind its own part. It then looks up each required view by id in source,
 * assigns it to the fragment's fields, and keeps the four clickable views so their listeners can
 * be removed later. unbind may run only once: it clears the fragment fields and listeners, then
 * hands over to the parent's unbind.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class RegistrationFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Held until unbind and null afterwards; that null is how a second unbind call is detected.
   */
  private RegistrationFragment target;

  /**
   * Clickable views are kept only so unbind can detach their listeners. The register, Facebook and
   * Google Plus views have no matching field on the fragment.
   */
  private View viewTermsAndConditions;

  private View viewRegister;

  private View viewFacebook;

  private View viewGooglePlus;

  public RegistrationFragment_ViewBinding(final RegistrationFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws, naming the quoted field, if the id is missing from
    // source or the view is not of the given class.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImageView'", ImageView.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailField'", EditText.class);
    target.emailRepeatField = Utils.findRequiredViewAsType(source, R.id.input_email_repeat, "field 'emailRepeatField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordField'", EditText.class);
    target.firstNameField = Utils.findRequiredViewAsType(source, R.id.input_first_name, "field 'firstNameField'", EditText.class);
    target.lastNameField = Utils.findRequiredViewAsType(source, R.id.input_last_name, "field 'lastNameField'", EditText.class);
    // The terms button is both a field and a click target, so it is found once as a plain View,
    // cast for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.button_terms_and_conditions, "field 'termsAndConditionsButton' and method 'showTermsAndConditions'");
    target.termsAndConditionsButton = Utils.castView(view, R.id.button_terms_and_conditions, "field 'termsAndConditionsButton'", Button.class);
    viewTermsAndConditions = view;
    // DebouncingOnClickListener ignores further clicks that arrive right after one it has handled,
    // so a quick double tap triggers the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showTermsAndConditions();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_register, "method 'registerUser'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.registerUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_facebook, "method 'requestFacebookLogin'");
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestFacebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_google_plus, "method 'requestGooglePlusLogin'");
    viewGooglePlus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestGooglePlusLogin();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImageView = null;
    target.emailField = null;
    target.emailRepeatField = null;
    target.passwordField = null;
    target.firstNameField = null;
    target.lastNameField = null;
    target.termsAndConditionsButton = null;

    // Removing the listeners drops the fragment reference that each anonymous listener captured
    // through target.
    viewTermsAndConditions.setOnClickListener(null);
    viewTermsAndConditions = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewGooglePlus.setOnClickListener(null);
    viewGooglePlus = null;

    // The parent clears its own bindings last, after this class is done with the fields it owns.
    super.unbind();
  }
}

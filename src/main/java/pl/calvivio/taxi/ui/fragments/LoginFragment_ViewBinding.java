package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

/**
 * Binds LoginFragment's background image and its two input fields. It attaches debounced click
 * listeners for the password reset, login, Facebook and Google buttons. Required lookups throw
 * when the layout lacks an id or, for the typed fields, holds a view of a different class. unbind
 * clears the fields, listeners and kept views, then chains to BaseFragment_ViewBinding.
 */
public class LoginFragment_ViewBinding extends BaseFragment_ViewBinding {
  private LoginFragment target;

  /**
   * One kept view per bound click method, held only so unbind can remove its listener.
   */
  private View view7f090087;

  private View view7f09007d;

  private View view7f090079;

  private View view7f09007a;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The AsType lookup also checks the view's class, and the description string names the field
    // in the thrown error.
    target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImageView'", ImageView.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailField'", EditText.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'passwordField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_password_reset, "method 'requestPasswordReminder'");
    view7f090087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestPasswordReminder();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'loginUser'");
    view7f09007d = view;
    // The debouncing listener drops a rapid repeat tap, so a double tap does not send two
    // LoginRequests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.loginUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_facebook, "method 'requestFacebookLogin'");
    view7f090079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestFacebookLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_google_plus, "method 'requestGooglePlusLogin'");
    view7f09007a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.requestGooglePlusLogin();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the target reachable for clearing its fields after this.target is nulled.
    // A second unbind finds null and throws.
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backgroundImageView = null;
    target.emailField = null;
    target.passwordField = null;

    // Removing the listeners stops the views from calling the fragment after unbind.
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
    view7f09007d.setOnClickListener(null);
    view7f09007d = null;
    view7f090079.setOnClickListener(null);
    view7f090079 = null;
    view7f09007a.setOnClickListener(null);
    view7f09007a = null;

    super.unbind();
  }
}

/*
 * Binds the background image and email field as required typed views, and routes debounced clicks
 * on the confirmation button to resetPassword. unbind reverses each step once.
 */
package pl.calvivio.taxi.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.calvivio.taxi.R;

public class PasswordResetFragment_ViewBinding extends BaseFragment_ViewBinding {
    private PasswordResetFragment target;

    private View confirmationButtonView;

    public PasswordResetFragment_ViewBinding(PasswordResetFragment target, View source) {
        super(target, source);

        this.target = target;

        target.backgroundImageView = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImageView'", ImageView.class);
        target.emailField = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'emailField'", EditText.class);

        // The confirmation button has no field in the fragment; its view is kept only so unbind
        // can remove the listener.
        View view = Utils.findRequiredView(source, R.id.button_password_reset_confirmation, "method 'resetPassword'");
        confirmationButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.resetPassword();
            }
        });
    }

    @Override public void unbind() {
        PasswordResetFragment target = this.target;
        // A repeated unbind is rejected because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.backgroundImageView = null;
        target.emailField = null;

        // Detaching the listener drops the callback's reference to the fragment.
        confirmationButtonView.setOnClickListener(null);
        confirmationButtonView = null;

        super.unbind();
    }
}

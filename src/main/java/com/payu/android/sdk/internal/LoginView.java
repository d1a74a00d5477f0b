package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.ui.R;

/**
 * The PayU account login form: e-mail, password, whether to keep the login on this device, and a
 * link to the password reset.
 */
public final class LoginView extends LinearLayout {

    private final Translation translation = TranslationFactory.getInstance();
    private final EditText emailField;
    private final EditText passwordField;
    private final CheckBox keepLoggedIn;
    private Listener listener;

    /**
     * Sends the login; an empty e-mail or password is marked instead.
     */
    public final OnClickListener loginClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            String email = emailField.getText().toString().trim();
            String password = passwordField.getText().toString();
            emailField.setError(email.isEmpty() ? translation.translate(TranslationKey.SUPPORT_EMAIL) : null);
            passwordField.setError(password.isEmpty() ? translation.translate(TranslationKey.PASSWORD) : null);
            if (!email.isEmpty() && !password.isEmpty() && listener != null) {
                listener.onLoginRequest(email, password, keepLoggedIn.isChecked());
            }
        }
    };

    public LoginView(Context context, DrawableFactory drawableFactory) {
        super(context);
        setOrientation(VERTICAL);
        int margin = UiDimension.MARGIN_BIG.getPx(context);
        setPadding(margin, margin, margin, margin);
        emailField = new EditText(context);
        emailField.setId(R.id.payu_input_email);
        emailField.setHint(translation.translate(TranslationKey.SUPPORT_EMAIL));
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        addView(emailField);
        passwordField = new EditText(context);
        passwordField.setId(R.id.payu_input_password);
        passwordField.setHint(translation.translate(TranslationKey.PASSWORD));
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(passwordField);
        keepLoggedIn = new CheckBox(context);
        keepLoggedIn.setText(translation.translate(TranslationKey.REMEMBER_LOGIN));
        addView(keepLoggedIn);
        Button loginButton = new Button(context);
        new ButtonStyler(drawableFactory).apply(loginButton);
        loginButton.setText(translation.translate(TranslationKey.LOG_IN));
        loginButton.setOnClickListener(loginClickListener);
        addView(loginButton);
        TextView resetLink = new TextView(context);
        resetLink.setText(translation.translate(TranslationKey.RESET_PASSWORD_TITLE));
        resetLink.setPadding(0, margin, 0, 0);
        resetLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onResetRequest(emailField.getText().toString().trim());
                }
            }
        });
        addView(resetLink);
    }

    public void setOnLoginRequestListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onLoginRequest(String login, String password, boolean shouldBeMerchantUser);

        void onResetRequest(String email);
    }
}

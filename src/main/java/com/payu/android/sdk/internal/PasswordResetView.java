/*
 * Builds its form in code: a vertical layout holding an e-mail field above a button styled by
 * ButtonStyler. A click trims the typed e-mail, and only a non-empty one is handed to the listener
 * set through setOnPasswordResetRequestListener. setMail prefills the field.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

/**
 * Asks for the e-mail of the account whose password is to be reset.
 */
public final class PasswordResetView extends LinearLayout {

    private final Translation translation = TranslationFactory.getInstance();
    private final EditText emailField;
    private Listener listener;

    public PasswordResetView(Context context, DrawableFactory drawableFactory) {
        super(context);
        setOrientation(VERTICAL);
        int margin = UiDimension.MARGIN_BIG.getPx(context);
        setPadding(margin, margin, margin, margin);
        emailField = new EditText(context);
        emailField.setHint(translation.translate(TranslationKey.SUPPORT_EMAIL));
        // The e-mail variation asks for a keyboard suited to addresses.
        emailField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        addView(emailField);
        Button resetButton = new Button(context);
        new ButtonStyler(drawableFactory).apply(resetButton);
        resetButton.setText(translation.translate(TranslationKey.RESET_PASSWORD_TITLE));
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input made only of spaces counts as empty.
                String email = emailField.getText().toString().trim();
                // An empty e-mail shows the hint text as the field's error. A non-empty one clears
                // any error left from an earlier click.
                emailField.setError(email.isEmpty() ? translation.translate(TranslationKey.SUPPORT_EMAIL) : null);
                // With no listener set, a non-empty e-mail is accepted but goes nowhere.
                if (!email.isEmpty() && listener != null) {
                    listener.onPasswordResetRequest(email);
                }
            }
        });
        addView(resetButton);
    }

    public void setMail(String email) {
        emailField.setText(email);
    }

    public void setOnPasswordResetRequestListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onPasswordResetRequest(String email);
    }
}

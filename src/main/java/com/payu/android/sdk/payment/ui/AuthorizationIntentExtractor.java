/*
 * Wraps an intent and reads two of its extras under fixed keys: the authorization event and the
 * change-payment-method flag.
 */
package com.payu.android.sdk.payment.ui;

import android.content.Intent;

import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

/**
 * Reads what AuthorizationActivity.startAuthorization put in the intent.
 */
final class AuthorizationIntentExtractor {

    private final Intent intent;

    AuthorizationIntentExtractor(Intent intent) {
        this.intent = intent;
    }

    AuthorizationEvent getAuthorizationEvent() {
        // Returns null when the intent has no extra under this key.
        return intent.getParcelableExtra("EXTRA_AUTHORIZATION_EVENT");
    }

    boolean canChangePaymentMethod() {
        // Returns false when the extra is missing, so changing the payment method has to be
        // allowed explicitly.
        return intent.getBooleanExtra("auth.can_change_payment_method", false);
    }
}

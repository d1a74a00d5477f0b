package com.payu.android.sdk.internal;

/**
 * Asked on the saved payment methods page: add the cards of the PayU account.
 */
public final class LoginRequestEvent {
}

package com.payu.android.sdk.payment.ui;

/**
 * The user logged in to the PayU account.
 */
public final class PayuAccountLoginEvent {
}

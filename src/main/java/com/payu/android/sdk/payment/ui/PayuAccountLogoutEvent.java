package com.payu.android.sdk.payment.ui;

/**
 * The user logged out of the PayU account.
 */
public final class PayuAccountLogoutEvent {
}

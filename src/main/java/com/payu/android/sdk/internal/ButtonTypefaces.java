package com.payu.android.sdk.internal;

/**
 * The typefaces of the SDK's buttons: the platform's sans-serif.
 */
public final class ButtonTypefaces {
}

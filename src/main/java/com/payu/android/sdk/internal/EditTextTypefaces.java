package com.payu.android.sdk.internal;

/**
 * The typefaces of the SDK's input fields: the platform's own.
 */
public final class EditTextTypefaces {
}

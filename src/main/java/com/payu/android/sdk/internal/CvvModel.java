package com.payu.android.sdk.internal;

/**
 * The icons of the CVV field.
 */
public final class CvvModel extends BitmapSource {
}

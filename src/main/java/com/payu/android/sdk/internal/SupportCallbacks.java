package com.payu.android.sdk.internal;

/**
 * Given to the information screen by the screen that shows it.
 */
public interface SupportCallbacks {
}

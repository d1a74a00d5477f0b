package com.payu.android.sdk.internal;

/**
 * Kinds of payment a list page offers to add.
 */
public enum PaymentBrand {
    PBL
}

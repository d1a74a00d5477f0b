package com.payu.android.sdk.internal;

/**
 * Asked on the saved payment methods page: choose a bank transfer.
 */
public final class BankTransferEvent {

    public final PaymentBrand brand;

    public BankTransferEvent(PaymentBrand brand) {
        this.brand = brand;
    }
}

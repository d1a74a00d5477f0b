package com.payu.android.sdk.internal;

/**
 * An order as the payment server describes it.
 */
public final class OrderDto {

    public String orderId;
    public String extOrderId;
    public String description;
    public String currencyCode;
    public long totalAmount;
    public String status;
}

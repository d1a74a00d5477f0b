/*
 * Keeps both the payment server's order id and the merchant's external order id for a paid order.
 */
package com.payu.android.sdk.payment.event;

/**
 * Posted when an order is paid.
 */
public class PaymentSuccessEvent {

    private final String orderId;
    private final String extOrderId;

    public PaymentSuccessEvent(String orderId, String extOrderId) {
        this.orderId = orderId;
        this.extOrderId = extOrderId;
    }

    public String getExtOrderId() {
        return extOrderId;
    }
}

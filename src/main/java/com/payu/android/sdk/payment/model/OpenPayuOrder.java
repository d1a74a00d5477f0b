/*
 * Holds an order's ids, amount and status as read-only values set once in the constructor.
 */
package com.payu.android.sdk.payment.model;

/**
 * A paid or pending order at the payment server.
 */
public class OpenPayuOrder {

    private final String orderId;
    private final String extOrderId;
    /**
     * The amount is a long, the same type Order uses for amounts in the currency's smallest unit.
     */
    private final long amount;
    private final String status;

    public OpenPayuOrder(String orderId, String extOrderId, long amount, String status) {
        this.orderId = orderId;
        this.extOrderId = extOrderId;
        this.amount = amount;
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    public long getAmount() {
        return amount;
    }

    public String getStatus() {
        return status;
    }
}

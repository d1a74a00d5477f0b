/*
 * The order fields are final and set once by the constructor. payMethods and code stay mutable and
 * are null until set afterwards. The nested types wrap a single typed pay method inside
 * PayMethods.
 */
package com.payu.android.sdk.internal;

/**
 * A new order as sent to the payment server.
 */
public final class OrderRequest2 {

    public final String currencyCode;
    public final String notifyUrl;
    public final String description;
    public final String extOrderId;
    public final long totalAmount;
    public final String continueUrl;
    /**
     * Null unless assigned after construction. A PayMethods holds exactly one PayMethod.
     */
    public PayMethods payMethods;
    /** The order's test code, read only by the SDK's mock payment server's token handlers. */
    public Long code;

    public OrderRequest2(String currencyCode, String notifyUrl, String description, String extOrderId,
                         long totalAmount, String continueUrl) {
        this.currencyCode = currencyCode;
        this.notifyUrl = notifyUrl;
        this.description = description;
        this.extOrderId = extOrderId;
        this.totalAmount = totalAmount;
        this.continueUrl = continueUrl;
    }

    public enum PayMethodType {
        CARD_TOKEN, PBL, BANK_TOKEN
    }

    /**
     * Pairs a PayMethodType with its value string. Both are final.
     */
    public static final class PayMethod {
        public final PayMethodType type;
        public final String value;

        public PayMethod(PayMethodType type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    public static final class PayMethods {
        public final PayMethod payMethod;

        public PayMethods(PayMethod payMethod) {
            this.payMethod = payMethod;
        }
    }
}

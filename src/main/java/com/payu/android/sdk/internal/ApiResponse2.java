/*
 * Public fields hold the answer, and any of them may be null. getCardToken returns null instead of
 * failing when data is missing.
 */
package com.payu.android.sdk.internal;

/**
 * The payment server's answer to a card registration.
 */
public final class ApiResponse2 {

    public ResponseData data;
    public Result result;
    public Card card;
    public String cardBrand;

    public String getCardToken() {
        // Null either when the data block or the token inside it is absent.
        return data != null ? data.cardToken : null;
    }

    public static final class ResponseData {
        public String cardToken;
    }

    public static final class Result {
        public StatusCode status;
    }

    public static final class Card {
        public String maskedNumber;
    }
}

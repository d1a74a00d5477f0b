package com.payu.android.sdk.internal;

/**
 * Finds the issuer of a card number as typed, spaces included.
 */
public final class IssuerDetector {

    public CardIssuer detect(CardTypeResolver resolver, String cardNumber) {
        String digits = CardTextHelper.normalizeCardNumber(cardNumber);
        return digits.isEmpty() ? CardIssuer.UNKNOWN : resolver.resolve(digits);
    }
}

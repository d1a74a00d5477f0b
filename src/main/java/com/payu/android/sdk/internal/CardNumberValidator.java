package com.payu.android.sdk.internal;

/**
 * A card number is valid when it has 12 to 19 digits, passes the Luhn test and its issuer is known.
 */
public final class CardNumberValidator implements CvvEditText.Validator {

    private final LuhnValidator luhnValidator;
    private final CardTypeResolver issuerRules;
    private final IssuerDetector issuerDetector;

    public CardNumberValidator(LuhnValidator luhnValidator, CardTypeResolver issuerRules, IssuerDetector issuerDetector) {
        this.luhnValidator = luhnValidator;
        this.issuerRules = issuerRules;
        this.issuerDetector = issuerDetector;
    }

    @Override
    public boolean isValid(String text) {
        String digits = CardTextHelper.normalizeCardNumber(text);
        return digits.length() >= 12 && digits.length() <= 19 && luhnValidator.isValid(digits)
                && issuerDetector.detect(issuerRules, digits) != CardIssuer.UNKNOWN;
    }
}

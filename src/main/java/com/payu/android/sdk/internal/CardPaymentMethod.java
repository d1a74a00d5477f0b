package com.payu.android.sdk.internal;

/**
 * A bank transfer the user pays by following a link to the bank.
 */
public final class CardPaymentMethod extends PaymentMethod2 {

    public final String imageUrl;
    public final String name;

    public CardPaymentMethod(String value, String imageUrl, String name) {
        super(value);
        this.imageUrl = imageUrl;
        this.name = name;
    }

    @Override
    public Object accept(TokenTypeVisitor visitor) {
        return visitor.visit(this);
    }
}

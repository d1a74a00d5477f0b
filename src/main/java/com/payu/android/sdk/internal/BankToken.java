package com.payu.android.sdk.internal;

/**
 * A bank account the user allowed to be charged without a transfer.
 */
public final class BankToken extends PaymentMethod2 {

    public final String name;
    public final String imageUrl;

    public BankToken(String value, String name, String imageUrl) {
        super(value);
        this.name = name;
        this.imageUrl = imageUrl;
    }

    @Override
    public Object accept(TokenTypeVisitor visitor) {
        return visitor.visit(this);
    }
}

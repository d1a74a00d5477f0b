package com.payu.android.sdk.internal;

/**
 * A card saved at the payment server; its name is the masked card number.
 */
public final class CardAssignmentResult extends PaymentMethod2 {

    public final String name;
    public final String imageUrl;
    public String cardName;

    public CardAssignmentResult(String value, String name, String imageUrl) {
        super(value);
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getNumber() {
        return name;
    }

    @Override
    public Object accept(TokenTypeVisitor visitor) {
        return visitor.visit(this);
    }
}

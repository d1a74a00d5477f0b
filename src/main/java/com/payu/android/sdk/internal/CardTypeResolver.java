/*
 * Base link of a card issuer chain: each resolver either answers itself or defers to next, ending
 * in UNKNOWN.
 */
package com.payu.android.sdk.internal;

public abstract class CardTypeResolver {

    CardTypeResolver next;

    public abstract CardIssuer resolve(String cardNumber);

    protected final CardIssuer resolveNext(String cardNumber) {
        return this.next == null ? CardIssuer.UNKNOWN : this.next.resolve(cardNumber);
    }
}

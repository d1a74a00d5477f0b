/*
 * Builds a chain of issuer rules: VISA, then MASTERCARD, then Maestro. Each rule either claims the
 * number or passes it on, so the first rule that matches decides the issuer.
 */
package com.payu.android.sdk.internal;

import java.util.regex.Pattern;

/**
 * The chain of rules that tell a card's issuer from its number.
 */
public final class CardValidators {

    private CardValidators() {
    }

    public static CardTypeResolver create() {
        CardTypeResolver visa = new PrefixResolver("^4", CardIssuer.VISA);
        // Matches first digits 51 to 55 or 22 to 27. For example, "5500..." resolves to
        // MASTERCARD, while "4..." has already been taken by VISA.
        CardTypeResolver mastercard = new PrefixResolver("^(5[1-5]|2[2-7])", CardIssuer.MASTERCARD);
        visa.next = mastercard;
        mastercard.next = new MaestroCardTypeResolver();
        return visa;
    }

    private static final class PrefixResolver extends CardTypeResolver {
        private final Pattern prefix;
        private final CardIssuer issuer;

        PrefixResolver(String prefix, CardIssuer issuer) {
            this.prefix = Pattern.compile(prefix);
            this.issuer = issuer;
        }

        @Override
        public CardIssuer resolve(String cardNumber) {
            // With find and a "^" anchor, only the start of the number is tested. A null number
            // skips this rule and goes to the next one in the chain.
            return cardNumber != null && prefix.matcher(cardNumber).find() ? issuer : resolveNext(cardNumber);
        }
    }
}

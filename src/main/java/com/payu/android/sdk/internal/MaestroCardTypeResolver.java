/*
 * Chain link that reports MAESTRO when the number starts with one of the pattern's prefixes,
 * otherwise it asks the next resolver.
 */
package com.payu.android.sdk.internal;

import java.util.regex.Pattern;

final class MaestroCardTypeResolver extends CardTypeResolver {

    private Pattern maestroPattern = Pattern.compile("^(06|5[0678]|6)");

    @Override
    public final CardIssuer resolve(String cardNumber) {
        boolean isMaestro = cardNumber != null && this.maestroPattern.matcher(cardNumber).find();
        return isMaestro ? CardIssuer.MAESTRO : this.resolveNext(cardNumber);
    }
}

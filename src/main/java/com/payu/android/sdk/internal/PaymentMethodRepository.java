package com.payu.android.sdk.internal;

import java.util.List;

/**
 * Sorts the fetched payment methods: the user's saved methods (cards, bank tokens and bank
 * transfers the user chose before) and the bank transfers not chosen yet.
 */
public final class PaymentMethodRepository {

    public final NewTokenStore tokenProvider;
    public final TokenFilter methodFilter;

    public PaymentMethodRepository(NewTokenStore tokenProvider, TokenFilter methodFilter) {
        this.tokenProvider = tokenProvider;
        this.methodFilter = methodFilter;
    }

    public Condition<PaymentMethod2> savedMethods(final List<String> savedTokens) {
        return new Condition<PaymentMethod2>() {
            @Override
            public boolean matches(Object candidate) {
                PaymentMethod2 method = (PaymentMethod2) candidate;
                return !(method instanceof CardPaymentMethod) || savedTokens.contains(CardMapper.map(method.getValue()));
            }
        };
    }

    public Condition<PaymentMethod2> unsavedBankTransfers(final List<String> savedTokens) {
        return new Condition<PaymentMethod2>() {
            @Override
            public boolean matches(Object candidate) {
                return !savedTokens.contains(CardMapper.map(((PaymentMethod2) candidate).getValue()));
            }
        };
    }
}

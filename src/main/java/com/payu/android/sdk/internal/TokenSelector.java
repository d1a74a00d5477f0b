/*
 * Picks which payment method to preselect. If a last used token is stored, it takes the first
 * method whose mapped value equals it and that the settings visitor allows, then passes that match
 * through the token filter. Otherwise it picks the only method when there is exactly one and it is
 * allowed, and stores its mapped value as the last used token.
 */
package com.payu.android.sdk.internal;

import java.util.List;

public final class TokenSelector {

    public final CardStore cardStore;
    private final CardMapper tokenMapper;
    final DefaultTimeProvider settings;
    private final TokenFilter tokenFilter;

    public TokenSelector(CardStore cardStore, CardMapper tokenMapper, DefaultTimeProvider settings, TokenFilter tokenFilter) {
        this.cardStore = cardStore;
        this.tokenMapper = tokenMapper;
        this.settings = settings;
        this.tokenFilter = tokenFilter;
    }

    public final Maybe<PaymentMethod2> selectToken(final List<PaymentMethod2> tokens) {
        Maybe<PaymentMethod2> paymentMethod;
        final Maybe<String> lastTokenUsed = this.cardStore.getLastUsedToken();

        if (lastTokenUsed.isPresent()) {
            Condition<PaymentMethod2> matchByValue = new Condition<PaymentMethod2>() {
                @Override
                public final boolean matches(Object candidate) {
                    return matchesToken(lastTokenUsed.get(), ((PaymentMethod2) candidate).getValue());
                }
            };
            Condition<PaymentMethod2> matchAutoSelectable = new Condition<PaymentMethod2>() {
                @Override
                public final boolean matches(Object candidate) {
                    // The settings visitor returns a Boolean telling whether this kind of method
                    // may be auto-selected.
                    return (Boolean) ((PaymentMethod2) candidate).accept(settings);
                }
            };
            Condition<PaymentMethod2> match = Conditions.and(matchByValue, matchAutoSelectable);

            // Only the first match counts; the full list goes to resolveMatch so it can check for
            // unsaved bank tokens.
            paymentMethod = tokenFilter.resolveMatch(IterableUtils.findFirst(tokens, match), tokens);

        } else {
            // An empty list or two or more methods leave nothing selected; for example, a list of
            // 2 gives absent.
            boolean hasTokenToAutoSelect = tokens.size() == 1;
            if (hasTokenToAutoSelect) {
                paymentMethod = Maybe.of(tokens.get(0));
            } else {
                paymentMethod = Maybe.absent();
            }

            if (paymentMethod.isPresent() && !((Boolean) paymentMethod.get().accept(settings)).booleanValue()) {
                paymentMethod = Maybe.absent();
            }

            if (paymentMethod.isPresent()) {
                PaymentMethod2 selectedMethod = paymentMethod.get();
                // Saving happens only in this branch, so a selection made through an existing last
                // used token does not rewrite it.
                this.cardStore.saveLastUsedToken(CardMapper.map(selectedMethod.getValue()));
            }
        }

        return paymentMethod;
    }

    /**
     * Selects among the user's methods: a bank transfer counts once the user chose it (kept on the
     * device), as on the saved methods page.
     */
    public final Maybe<PaymentMethod2> select(List<PaymentMethod2> methods) {
        // The saved list is read from the store on each call, and the filter is built fresh from
        // it.
        Condition<PaymentMethod2> saved = new PaymentMethodRepository(tokenFilter.tokenStore, tokenFilter).savedMethods(tokenFilter.tokenStore.getTokens());
        return selectToken(CollectionStream.from(methods).filter(saved).toList());
    }

    public final boolean matchesToken(String intentToken, String cardNumber) {
        // Compares the mapped form of the method's value with the stored token, so stored tokens
        // must already be in mapped form.
        String cardToken = CardMapper.map(cardNumber);
        return cardToken.equals(intentToken);
    }
}

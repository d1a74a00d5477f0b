/*
 * Filters payment methods by two tests: whether a method is a bank token, and whether its mapped
 * value is in the saved token list from the store. One visitor tells bank tokens apart. A second
 * visitor turns a matched method into a Maybe that is absent for card payment methods.
 * TokenSelector passes the method it matched on the last used token through resolveMatch.
 */
package com.payu.android.sdk.internal;

import java.util.List;

public final class TokenFilter {

    public NewTokenStore tokenStore;
    CardMapper tokenMapper;

    public TokenFilter(NewTokenStore tokenStore, CardMapper tokenMapper) {
        this.tokenStore = tokenStore;
        this.tokenMapper = tokenMapper;
    }

    public final Maybe<PaymentMethod2> resolveMatch(Maybe<PaymentMethod2> match, Iterable<PaymentMethod2> candidates) {
        final BankTokenVisitor visitor = new BankTokenVisitor();
        Condition<PaymentMethod2> bankPredicate = new Condition<PaymentMethod2>() {
            @Override
            public final boolean matches(Object candidate) {
                // The visitor answers TRUE only for BankToken instances.
                return (Boolean) ((PaymentMethod2) candidate).accept(visitor);
            }
        };
        // Only bank tokens reach filterUnsaved from here, so the kind test is applied twice.
        CollectionStream<PaymentMethod2> bankStream = CollectionStream.from(candidates).filter(bankPredicate);
        // For example, if the match is a CardPaymentMethod and one bank token's mapped value is
        // missing from this list, the wrap visitor returns absent. A matched card assignment
        // result or bank token comes back present either way.
        List<String> savedTokens = this.tokenStore.getTokens();

        // While unsaved bank tokens exist, a matched PBL method is dropped
        return match.isPresent() && !this.filterUnsaved(bankStream, savedTokens).isEmpty() ? (Maybe<PaymentMethod2>) match.get().accept(new TokenWrapVisitor()) : match;
    }

    public final CollectionStream<PaymentMethod2> filterUnsaved(Iterable<PaymentMethod2> models, final List<String> tokens) {
        final BankTokenVisitor filter = new BankTokenVisitor();
        return CollectionStream.from(models).filter(new Condition<PaymentMethod2>() {
            @Override
            public final boolean matches(Object candidate) {
                PaymentMethod2 paymentMethod = (PaymentMethod2) candidate;
                // Both conditions must hold: the mapped value is not saved and the method is a
                // bank token. A card whose value is unsaved is still dropped.
                return !tokens.contains(tokenMapper.map(paymentMethod.getValue())) && (Boolean) paymentMethod.accept(filter);
            }
        });
    }

    /**
     * The bank tokens among the methods.
     */
    public final CollectionStream<PaymentMethod2> collectTokens(List<PaymentMethod2> models) {
        final BankTokenVisitor filter = new BankTokenVisitor();
        return CollectionStream.from(models).filter(new Condition<PaymentMethod2>() {
            @Override
            public final boolean matches(Object candidate) {
                return (Boolean) ((PaymentMethod2) candidate).accept(filter);
            }
        });
    }

    /**
     * The methods whose mapped value is not in the saved list.
     */
    public final CollectionStream<PaymentMethod2> excludeStored(CollectionStream<PaymentMethod2> models, final List<String> tokens) {
        return models.filter(new Condition<PaymentMethod2>() {
            @Override
            public final boolean matches(Object candidate) {
                // Unlike filterUnsaved, this keeps every kind of method whose mapped value is
                // unsaved.
                return !tokens.contains(tokenMapper.map(((PaymentMethod2) candidate).getValue()));
            }
        });
    }

    public final List<PaymentMethod2> filterNewTokens(List<PaymentMethod2> models) {
        // Reads the stored list and keeps only the bank tokens not yet saved.
        return this.filterUnsaved(models, this.tokenStore.getTokens()).toList();
    }

    /**
     * Visitor answering TRUE only for bank tokens; it serves as the bank test in every filter
     * here.
     */
    final class BankTokenVisitor implements TokenTypeVisitor {

        private BankTokenVisitor() {
        }

        @Override
        public final Object visit(CardAssignmentResult token) {
            return Boolean.FALSE;
        }

        @Override
        public final Object visit(CardPaymentMethod token) {
            return Boolean.FALSE;
        }

        @Override
        public final Object visit(BankToken token) {
            return Boolean.TRUE;
        }
    }

    /**
     * Re-wraps a matched method: card assignment results and bank tokens stay present, while card
     * payment methods become absent.
     */
    final class TokenWrapVisitor implements TokenTypeVisitor {

        private TokenWrapVisitor() {
        }

        @Override
        public final Object visit(CardAssignmentResult token) {
            return Maybe.of(token);
        }

        @Override
        public final Object visit(CardPaymentMethod token) {
            return Maybe.absent();
        }

        @Override
        public final Object visit(BankToken token) {
            return Maybe.of(token);
        }
    }
}

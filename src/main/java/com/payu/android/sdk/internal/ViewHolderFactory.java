package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

/**
 * The label a row shows above the method's name: the name the user gave the card, or the kind of
 * bank payment.
 */
public final class ViewHolderFactory implements TokenTypeVisitor {

    @Override
    public Object visit(CardAssignmentResult token) {
        return token.cardName != null ? token.cardName : "";
    }

    @Override
    public Object visit(CardPaymentMethod token) {
        return TranslationFactory.getInstance().translate(TranslationKey.BANK_TRANSFER);
    }

    @Override
    public Object visit(BankToken token) {
        return TranslationFactory.getInstance().translate(TranslationKey.BANK_TRANSFER);
    }
}

package com.payu.android.sdk.internal;

/**
 * A card was added, saved to the user's methods or kept for this payment only.
 */
public final class CreateCardSucceededEvent {

    public final CardType cardType;

    public CreateCardSucceededEvent(CardType cardType) {
        this.cardType = cardType;
    }

    public enum CardType {
        SAVED, ONE_TIME;

        public static CardType fromBoolean(boolean rememberCard) {
            return rememberCard ? SAVED : ONE_TIME;
        }
    }
}

package com.payu.android.sdk.internal;

/**
 * A card kept on the device after it was added, and whether the user asked to remember it.
 */
public final class StoredCard {

    public final CardAssignmentResult cards;
    public final boolean rememberCard;

    public StoredCard(CardAssignmentResult cards, boolean rememberCard) {
        this.cards = cards;
        this.rememberCard = rememberCard;
    }
}

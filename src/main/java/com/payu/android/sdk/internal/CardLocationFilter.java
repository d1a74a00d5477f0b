/*
 * Predicate that keeps the card entries filed under one CardLocation;
 * CardStore2.findCardsByLocation uses it.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.CardEntry.CardLocation;

/**
 * Matches cards stored at the given location.
 */
final class CardLocationFilter implements Predicate<CardEntry> {

    final CardLocation location;
    final CardStore2 cardStore;

    CardLocationFilter(final CardStore2 store, final CardLocation cardLocation) {
        super();
        cardStore = store;
        location = cardLocation;
    }

    @Override
    public boolean matches(final CardEntry card) {
        // The comparison is called on the stored value, so every entry must have a non-null
        // location.
        CardLocation storedCardLocation = card.location;
        return storedCardLocation.equals(location);
    }
}

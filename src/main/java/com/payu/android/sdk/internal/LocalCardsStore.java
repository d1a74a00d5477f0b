/*
 * Reads and clears a card record kept as JSON under one key in the given preferences. Clearing
 * also posts an event so listeners can refresh the selected payment method.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.google.gson.JsonSyntaxException;

public class LocalCardsStore {

    private static final String TAG = "eu";
    private static final StoredCard EMPTY_CARDS = new StoredCard(null, false);
    public SharedPreferences preferences;
    public AuthorizationTokenStore gson = new AuthorizationTokenStore();
    private EventNotifier eventBus;

    public LocalCardsStore(SharedPreferences sharedPreferences, EventNotifier eventBus) {
        this.preferences = sharedPreferences;
        this.eventBus = eventBus;
    }

    private StoredCard readLocalCards() {
        StoredCard localCards;

        try {
            // A missing key falls back to an empty JSON object rather than null.
            String savedCard = this.preferences.getString("extra_local_cards", "{}");
            localCards = this.gson.fromJson(savedCard, StoredCard.class);
        } catch (JsonSyntaxException exception) {
            // Malformed JSON gives the shared record built with null cards, which getLocalCards
            // reports as absent.
            localCards = EMPTY_CARDS;
        }

        return localCards;
    }

    public final Maybe<StoredCard> getLocalCards() {
        StoredCard card = this.readLocalCards();
        // A record counts as present only when its cards field is non-null.
        return card.cards != null ? Maybe.fromNullable(card) : Maybe.absent();
    }

    public final void clearLocalCards() {
        // apply() writes asynchronously, so the event is posted before the removal is surely
        // persisted.
        preferences.edit().remove("extra_local_cards").apply();
        eventBus.post(new SelectedPaymentMethodChangedEvent());

    }
}

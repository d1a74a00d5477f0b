/*
 * Keeps the card list as one JSON array of CardEntry under the preferences key "key_stored_cards",
 * and reads and rewrites it whole on each change. Lookups go through Filters with
 * CardNumberMatcher, which is a substring test on the card number. Changes mutate the loaded
 * entries, then save that same list back.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.payu.android.sdk.internal.CardEntry.CardLocation;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardStore2 {

    static final String TAG;
    private SharedPreferences preferences;
    private AuthorizationTokenStore gson;

    static {
        TAG = "iv";
    }

    public CardStore2(SharedPreferences preferences, AuthorizationTokenStore gson) {
        this.preferences = preferences;
        this.gson = gson;
    }

    /**
     * Finds the first entry whose number contains tokenStr, sets its location and name, and saves
     * the list it came from. With no match, nothing is written and the result is empty.
     */
    final Maybe<CardAssignmentResult> assignCard(final String tokenStr, final CardLocation location, final String name) {
        Preconditions.checkNotNull(location, "CardLocation can\'t be null.");
        final List<CardEntry> cards = loadCards();
        Maybe matching = Filters.firstMatching(cards, new CardStore2.CardNumberMatcher(tokenStr));
        return matching.map(new Converter<CardEntry, CardAssignmentResult>() {
            @Override
            public CardAssignmentResult convert(CardEntry cardWrapper) {
                cardWrapper.location = location;
                CardAssignmentResult card = cardWrapper.card;
                card.cardName = name;
                CardStore2.this.saveCards(cards);
                return card;
            }
        });
    }

    /**
     * A missing key reads as "[]". Malformed JSON gives an unmodifiable empty list, so callers
     * that add entries must copy it first.
     */
    final List<CardEntry> loadCards() {
        try {
            Type type = (new TypeToken<ArrayList<CardEntry>>() {
            }).getType();
            return (List) gson.fromJson(preferences.getString("key_stored_cards", "[]"), type);
        } catch (JsonSyntaxException e) {
            return Collections.emptyList();
        }
    }

    final List<CardAssignmentResult> findCardsByLocation(final CardLocation location) {
        return CollectionStream.from(loadCards()).filter(new CardLocationFilter(this, location)).
                map(new CardMapper(this)).
                toList();
    }

    final void saveCards(List<CardEntry> cardsCollection) {
        // commit() writes synchronously, so a following loadCards sees the change.
        preferences.edit().putString("key_stored_cards", gson.toJson(cardsCollection)).commit();
    }

    static final class CardNumberMatcher implements Predicate<CardEntry> {
        private String cardNumber;

        CardNumberMatcher(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        @Override
        public boolean matches(CardEntry cardWrapper) {
            CardAssignmentResult savedCard = cardWrapper.card;
            // Substring match: the token "1111" matches any number containing it, and callers take
            // the first match in stored order.
            return savedCard.getNumber().contains(cardNumber);
        }
    }
}

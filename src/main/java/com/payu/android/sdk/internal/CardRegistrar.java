/*
 * Registers a card from a JSON form field. It parses the request, masks the card number, stores a
 * new entry under the PAYU location in CardStore2, and replies with a success response carrying
 * the masked number and a random request id. The stored card's path is the encoded path of the URL
 * that CardValidators builds for the raw number.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.CardEntry.CardLocation;
import retrofit.http.Field;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class CardRegistrar implements ApiClient {
    private CardValidators urlBuilder;
    private AuthorizationTokenStore gson;
    private ResourceProvider urlEncoder;
    private CardStore2 cardStore;

    public CardRegistrar(final CardStore2 cardStore, final CardValidators urlBuilder, final AuthorizationTokenStore gson, final ResourceProvider urlEncoder) {
        this.cardStore = cardStore;
        this.urlBuilder = urlBuilder;
        this.gson = gson;
        this.urlEncoder = urlEncoder;
    }

    @Override
    public ApiResponse2 register(@Field("data") String cardJson) {
        CardRequest cardRequest = gson.fromJson(cardJson, CardRequest.class);
        CardRequest.CardInfo card = cardRequest.payload.card;
        String requestId = UUID.randomUUID().toString();
        CardNumber cardNumber = new CardNumber(card.number);
        int size = cardNumber.number.length();
        // Keeps the first six and last four digits and stars the rest; for example, a 16-digit
        // number becomes 6 digits, 6 stars and 4 digits. The code assumes the number has at least
        // ten digits.
        String masked = cardNumber.number.substring(0, 6) + StringUtils.repeat("*", size - 6 - 4) + cardNumber.number.substring(size - 4, size);
        CardStore2 store = cardStore;
        String cardNumber1 = card.number;
        String encode = urlEncoder.encode(urlBuilder.buildUrl(cardNumber1).getPath());
        CardAssignmentResult.Builder builder = new CardAssignmentResult.Builder();
        builder.maskedNumber = masked;
        builder.requestId = requestId;
        builder.path = encode;
        CardAssignmentResult card1 = new CardAssignmentResult(requestId, builder.cardName, masked, encode, null);

        Preconditions.checkNotNull(card1, "Card can't be null.");
        // Copies into a new list because loadCards can return an unmodifiable empty list. It then
        // appends the entry and writes the whole list back.
        List<CardEntry> cards = new ArrayList<>();
        cards.addAll(store.loadCards());
        cards.add(new CardEntry(card1, CardLocation.PAYU));
        store.saveCards(cards);
        
        ApiResponse2 response = new ApiResponse2();
        response.data = new ApiResponse2.ResponseData();
        response.data.maskedNumber = masked;
        response.data.requestId = requestId;
        response.result = new BaseResponse.Result();
        response.result.code = 0;
        response.result.status = StatusCode.SUCCESS;
        return response;
    }
}

/*
 * A card registration request. Its body holds the card details, the user id and whether the card
 * should be kept for later payments.
 */
package com.payu.android.sdk.internal;

/**
 * Registers a card.
 */
public final class CardRequest extends BaseRequest {

    public final CardRequestBody payload;

    public CardRequest(CardRequestBody payload) {
        this.payload = payload;
    }

    /**
     * The request payload. rememberCard chooses between saving the card to the user's methods and
     * keeping it for one payment.
     */
    public static final class CardRequestBody {
        public final CardInfo card;
        public final String userId;
        public final boolean rememberCard;

        public CardRequestBody(CardInfo card, String userId, boolean rememberCard) {
            this.card = card;
            this.userId = userId;
            this.rememberCard = rememberCard;
        }
    }

    /**
     * The card data as typed by the user. Expiry date and CVV are kept as strings.
     */
    public static final class CardInfo {
        public final String holderName;
        public final String number;
        public final String expiryDate;
        public final String cvv;

        public CardInfo(String holderName, String number, String expiryDate, String cvv) {
            this.holderName = holderName;
            this.number = number;
            this.expiryDate = expiryDate;
            this.cvv = cvv;
        }
    }
}

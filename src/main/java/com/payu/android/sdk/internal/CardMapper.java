package com.payu.android.sdk.internal;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Maps a payment method token to the value kept on the device, so the token itself is not stored.
 */
public final class CardMapper implements Converter<CardEntry, CardAssignmentResult> {

    public CardMapper() {
    }

    /** Reads the card of a stored entry (the mock card store's findCardsByLocation). */
    CardMapper(CardStore2 store) {
    }

    @Override
    public CardAssignmentResult convert(CardEntry entry) {
        return entry.card;
    }

    public static String map(String token) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(token.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Removes whitespace from card numbers and regroups the digits into blocks of four.
 */
package com.payu.android.sdk.internal;

/**
 * Writes card numbers in groups of four digits.
 */
public final class CardTextHelper {

    public static String normalizeCardNumber(String cardNumber) {
        // A null number becomes "". Only whitespace is removed; any other character is kept.
        return cardNumber == null ? "" : cardNumber.replaceAll("\\s", "");
    }

    public String format(String cardNumber) {
        String digits = normalizeCardNumber(cardNumber);
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before indexes 4, 8, 12 and so on. For example, "4111111111111111"
            // becomes "4111 1111 1111 1111".
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        return formatted.toString();
    }
}

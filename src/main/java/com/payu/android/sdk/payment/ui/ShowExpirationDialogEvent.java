package com.payu.android.sdk.payment.ui;

/**
 * Asks the card screen to show the expiry date picker at the given month and year.
 */
public class ShowExpirationDialogEvent {

    private final int month;
    private final int year;

    public ShowExpirationDialogEvent(int month, int year) {
        this.month = month;
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}

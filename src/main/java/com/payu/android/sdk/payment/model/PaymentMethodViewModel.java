/*
 * An immutable value built in one constructor call: the title, description and logo URL, plus the
 * int titleMaxLineNumbers.
 */
package com.payu.android.sdk.payment.model;

/**
 * The selected payment method as the widget shows it.
 */
public class PaymentMethodViewModel {

    private final String title;
    private final String description;
    private final String logoUrl;
    private final int titleMaxLineNumbers;

    public PaymentMethodViewModel(String title, String description, String logoUrl, int titleMaxLineNumbers) {
        this.title = title;
        this.description = description;
        this.logoUrl = logoUrl;
        this.titleMaxLineNumbers = titleMaxLineNumbers;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getTitleMaxLineNumbers() {
        return titleMaxLineNumbers;
    }
}

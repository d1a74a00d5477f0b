package com.payu.android.sdk.internal;

/**
 * Styles the card number field like the form's other fields.
 */
public final class CardNumberFormatter implements ViewStyler<CvvEditText> {

    private final DrawableFactory drawableFactory;

    public CardNumberFormatter(DrawableFactory drawableFactory) {
        this.drawableFactory = drawableFactory;
    }

    @Override
    public void apply(CvvEditText field) {
        new EditTextStyler(drawableFactory).apply(field);
    }
}

/*
 * Builds the card number input: a title and a CvvEditText that accepts only digits and spaces, up
 * to 23 characters, checked by a CardNumberValidator. A CardIssuerWatcher on the text reports
 * issuer changes to issuerListener. That listener passes each change to two optional callbacks:
 * one a caller sets through setOnCardIssuerChangedListener, and a CardIssuerHandler created here.
 * An empty callback falls back to NO_OP, so issuer changes are handled safely before any caller
 * registers.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.RelativeLayout;

import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.squareup.picasso.Picasso;

public final class CardNumberView extends RelativeLayout {

    CvvEditText cardNumberField;
    private Maybe<CardIssuerWatcher.IssuerListener> issuerCallbacks = Maybe.empty();
    private Maybe<CardIssuerWatcher.IssuerListener> secondIssuerCallbacks = Maybe.empty();
    private final EnvironmentHolder resourceProvider;
    private final DrawableFactory fieldStyle;
    /**
     * For every issuer change, the caller's callback runs first and then the internal handler.
     */
    private CardIssuerWatcher.IssuerListener issuerListener = new CardIssuerWatcher.IssuerListener() {
        @Override
        public final void onIssuerChanged(CardIssuer cardIssuer) {
            issuerCallbacks.or(CardIssuerWatcher.IssuerListener.NO_OP).onIssuerChanged(cardIssuer);
            secondIssuerCallbacks.or(CardIssuerWatcher.IssuerListener.NO_OP).onIssuerChanged(cardIssuer);
        }
    };

    public CardNumberView(Context context, EnvironmentHolder resourceProvider, DrawableFactory fieldStyle) {
        super(context);

        this.resourceProvider = resourceProvider;
        this.fieldStyle = fieldStyle;

        cardNumberField = new CvvEditText(context);

        CardNumberValidator cardNumberValidator = new CardNumberValidator(
                new LuhnValidator(),
                CardValidators.create(),
                new IssuerDetector()
        );

        cardNumberField.setValidator(cardNumberValidator);
        // This filter drops any other character, typed or pasted, before it reaches the watchers.
        cardNumberField.setFilters(new InputFilter[]{DigitsKeyListener.getInstance("0123456789 ")});
        CardIssuerWatcher cardIssuerWatcher = new CardIssuerWatcher(CardValidators.create(), new IssuerDetector());

        secondIssuerCallbacks = Maybe.of(new CardIssuerHandler(Picasso.get(), resourceProvider, cardNumberField));

        // The listener is set before the watcher is added to the field, so the very first edit
        // already reaches both callbacks.
        cardIssuerWatcher.listener = issuerListener;
        cardNumberField.addTextChangedListener(cardIssuerWatcher);
        cardNumberField.addTextChangedListener(new CardNumberTextWatcher(cardNumberField, new CardTextHelper()));
        // The length cap counts spaces as well as digits.
        FieldStyler.setMaxLength(cardNumberField, 23);
        cardNumberField.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_CLASS_NUMBER);
        new CardNumberFormatter(fieldStyle).apply(cardNumberField);

        new LayoutBuilder(context, this)
                .addTextView(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .setText(TranslationFactory.getInstance().translate(TranslationKey.CARD_NUMBER))
                .setTextSize(UiDimension.GROUP_TITLE_TEXT_SIZE)
                .setBottomMargin(UiDimension.MARGIN_SMALL)
                .build()
                .addExistingView(cardNumberField, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                .addRuleRelativeToLast(BELOW)
                .setId(R.id.spc_card_number_layout)
                .build();
    }

    /**
     * Only outer spaces are trimmed and inner ones stay, so "4111 1111 " gives "4111 1111".
     */
    public final String getCardNumber() {
        return cardNumberField.getText().toString().trim();
    }

    final int getNumberEditTextId() {
        return cardNumberField.getId();
    }

    /**
     * Replaces any earlier caller callback; passing null clears it back to NO_OP behaviour.
     */
    public final void setOnCardIssuerChangedListener(CardIssuerWatcher.IssuerListener issuerListener) {
        this.issuerCallbacks = Maybe.ofNullable(issuerListener);
    }
}

/*
 * Creates all widgets of a card form in one constructor: expiry, CVV and number views that share
 * one field style, a name view, a title, an icon and two buttons. The fields are package-visible
 * so same-package code can reach them, while the name view stays private.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.payu.android.sdk.internal.view.card.CardCvvView;
import com.squareup.picasso.Picasso;

public final class CardFormViews {
    CardExpiryView expiryView;
    CardCvvView cvvView;
    CardNumberView cardNumberView;
    private CardNameView nameView;
    TextView titleView;
    ImageView iconView;
    Button firstButton;
    Button secondButton;

    public CardFormViews(Context context, EnvironmentHolder environment, DrawableFactory fieldStyle) {
        expiryView = new CardExpiryView(context, fieldStyle);
        // Each form gets its own Picasso.get() handle for the CVV view.
        cvvView = new CardCvvView(context, fieldStyle, Picasso.get());
        cardNumberView = new CardNumberView(context, environment, fieldStyle);
        firstButton = new Button(context);
        secondButton = new Button(context);
        titleView = new TextView(context);
        iconView = new ImageView(context);
        nameView = new CardNameView(context);
    }
}

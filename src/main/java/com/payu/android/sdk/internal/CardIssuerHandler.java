/*
 * Puts the detected card issuer's logo at the end of a card number field. A CardIssuerWatcher
 * calls onIssuerChanged, which clears the old logo and asks Picasso for the new one with this
 * object as the target. When the bitmap arrives, onBitmapLoaded sizes it to the field's line
 * height and shows it.
 */
package com.payu.android.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Locale;

/**
 * Shows the issuer's logo at the right edge of the card number field.
 */
public final class CardIssuerHandler implements CardIssuerWatcher.IssuerListener, Target {

    private final Picasso picasso;
    private final EnvironmentHolder environment;
    private final TextView field;

    public CardIssuerHandler(Picasso picasso, EnvironmentHolder environment, TextView field) {
        this.picasso = picasso;
        this.environment = environment;
        this.field = field;
    }

    @Override
    public void onIssuerChanged(CardIssuer cardIssuer) {
        // Drops any load still running for the previous issuer, so a late logo of the old issuer
        // cannot land after the change.
        picasso.cancelRequest(this);
        showLogo(null);
        // UNKNOWN leaves the field without a logo. Otherwise MASTERCARD, for example, loads
        // "/images/mobile/logos/mastercard.png". Locale.US keeps the lowercasing independent of
        // the device language.
        if (cardIssuer != CardIssuer.UNKNOWN) {
            picasso.load(environment.getResourceUrl("/images/mobile/logos/"
                    + cardIssuer.name().toLowerCase(Locale.US) + ".png")).into(this);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        showLogo(BitmapSource.toDrawable(field, bitmap, 0));
    }

    /**
     * On a failed load the logo stays cleared, since onIssuerChanged has already removed it.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    private void showLogo(Drawable logo) {
        // Compound drawables are ordered left, top, right, bottom; only index 2 is replaced, so
        // the other edges keep their drawables. A null logo removes it.
        Drawable[] drawables = field.getCompoundDrawables();
        field.setCompoundDrawables(drawables[0], drawables[1], logo, drawables[3]);
    }
}

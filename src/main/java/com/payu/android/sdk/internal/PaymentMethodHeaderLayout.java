/*
 * Centers one square ImageView horizontally, sized and spaced by UiDimension values. Picasso fills
 * it from the empty wallet icon path, resolved against the environment's resource URL.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

/**
 * Shown above the add buttons while the user has no payment method: an empty wallet.
 */
public final class PaymentMethodHeaderLayout extends RelativeLayout {

    public PaymentMethodHeaderLayout(Context context, Picasso imageLoader, EnvironmentHolder environmentHolder) {
        super(context);
        ImageView wallet = new ImageView(context);
        int size = UiDimension.EMPTY_VIEW_WALLET_SIZE.getPx(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(CENTER_HORIZONTAL);
        layoutParams.topMargin = UiDimension.MARGIN_XXBIG.getPx(context);
        layoutParams.bottomMargin = UiDimension.MARGIN_XBIG.getPx(context);
        addView(wallet, layoutParams);
        // The load starts in the constructor, so the image request begins as soon as the view is
        // built.
        imageLoader.load(environmentHolder.getResourceUrl(ResourcePath.EMPTY_WALLET_ICON.getPath())).into(wallet);
    }
}

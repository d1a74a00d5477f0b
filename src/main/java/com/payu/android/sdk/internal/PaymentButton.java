/*
 * A button styled by the given ButtonStyler whose left compound drawable Picasso loads from a URL.
 * setIconUrl starts the load into a Target kept in a field. When the bitmap arrives it becomes the
 * left drawable. A failure or the preparation callback leaves the button unchanged.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A button of the saved payment methods page: a label with the icon of what it adds on its left.
 */
public final class PaymentButton extends Button {

    private final Picasso imageLoader;
    /**
     * Kept as a field because Picasso holds targets only weakly. A target held nowhere else could
     * be collected before the bitmap arrives.
     */
    private final Target iconTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Intrinsic bounds size the icon by the bitmap itself. The other three sides get no
            // drawable.
            setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), bitmap), null, null, null);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    public PaymentButton(Context context, Picasso imageLoader, ButtonStyler styler) {
        super(context);
        this.imageLoader = imageLoader;
        styler.apply(this);
        setCompoundDrawablePadding(UiDimension.PAYMENT_METHOD_LIST_BUTTON_DRAWABLE_PADDING.getPx(context));
    }

    public void setLabel(String label) {
        setText(label);
    }

    public void setIconUrl(String url) {
        imageLoader.load(url).into(iconTarget);
    }
}

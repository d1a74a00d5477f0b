package com.payu.android.sdk.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;

/**
 * Shows the text label in place of an icon that could not be loaded.
 */
public final class ImageCallback implements Callback {

    private final ImageView imageView;
    private final TextView textView;

    public ImageCallback(RowAdapterCallback adapter, ImageView imageView, TextView textView) {
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }
}

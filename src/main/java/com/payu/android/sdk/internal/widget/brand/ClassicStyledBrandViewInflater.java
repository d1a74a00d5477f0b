/*
 * Fills a ViewStub with the classic brand layout and shows a logo in it. inflateBrandLayout sets
 * the layout, registers a listener, then inflates; the listener hands the logo ImageView to
 * bindBrandLogo. Outside edit mode the logo is loaded with Picasso from the static content URL; in
 * edit mode a bundled drawable is shown instead. Picasso is held lazily, so it is obtained only
 * when a real load happens.
 */
package com.payu.android.sdk.internal.widget.brand;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.payu.android.sdk.internal.widget.content.StaticContentUrlProvider;
import com.payu.android.sdk.widget.R;

import com.squareup.picasso.Picasso;

import dagger.Lazy;

class ClassicStyledBrandViewInflater implements WidgetStyledBrandViewInflater {

    /**
     * Path appended to the static content base URL by StaticContentUrlProvider.
     */
    private static final String BRAND_LOGO_PATH = "/images/mobile/widget/android_logo_payucolor_widget.png";

    private final Lazy<Picasso> mPicasso;
    private final StaticContentUrlProvider mStaticContentUrlProvider;

    ClassicStyledBrandViewInflater(
            Lazy<Picasso> picasso,
            StaticContentUrlProvider staticContentUrlProvider) {
        mPicasso = picasso;
        mStaticContentUrlProvider = staticContentUrlProvider;
    }

    @Override
    public void inflateBrandLayout(ViewStub layoutStub) {
        layoutStub.setLayoutResource(R.layout.classic_brand_layout);
        // Registered before inflate() because ViewStub calls the listener during inflation;
        // registered afterwards, it would never run.
        layoutStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // Cast assumes logo_image_view in classic_brand_layout is an ImageView.
                bindBrandLogo((ImageView) inflated.findViewById(R.id.logo_image_view));
            }
        });

        // A ViewStub can be inflated only once; a second call on the same stub throws
        // IllegalStateException.
        layoutStub.inflate();
    }

    private void bindBrandLogo(ImageView logoImageView) {
        // isInEditMode is true in a layout editor preview, where the bundled drawable is used and
        // no network load is made.
        if (!logoImageView.isInEditMode()) {
            mPicasso.get()
                    .load(mStaticContentUrlProvider.get(BRAND_LOGO_PATH))
                    .into(logoImageView);
        } else {
            logoImageView.setImageResource(R.drawable.logo_payucolor_widget);
        }
    }
}

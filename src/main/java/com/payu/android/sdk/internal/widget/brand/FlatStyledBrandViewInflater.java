/*
 * Fills a ViewStub with the light brand layout, puts a branding-colour background behind the logo
 * and loads the logo image. inflateBrandLayout sets the layout, registers a listener and inflates;
 * the listener passes the logo ImageView to bindBrandLogo. Outside edit mode the background colour
 * comes from BrandingColorProvider and the image is loaded with Picasso from the static content
 * URL. In edit mode only a bundled drawable is set, with no background. Picasso is lazy, so it is
 * requested only on a real load.
 */
package com.payu.android.sdk.internal.widget.brand;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.payu.android.sdk.internal.widget.content.StaticContentUrlProvider;
import com.payu.android.sdk.payment.configuration.BrandingColorProvider;
import com.payu.android.sdk.widget.R;

import com.squareup.picasso.Picasso;

import dagger.Lazy;

class FlatStyledBrandViewInflater implements WidgetStyledBrandViewInflater {

    /**
     * Path appended to the static content base URL by StaticContentUrlProvider.
     */
    private static final String BRAND_LOGO_PATH = "/images/mobile/widget/android_logo_payuwhite_widget.png";

    private final Lazy<Picasso> mPicasso;
    private final BrandingColorProvider mBrandingColorProvider;
    private final StaticContentUrlProvider mStaticContentUrlProvider;

    FlatStyledBrandViewInflater(
            Lazy<Picasso> picasso,
            BrandingColorProvider brandingColorProvider,
            StaticContentUrlProvider staticContentUrlProvider) {
        mPicasso = picasso;
        mBrandingColorProvider = brandingColorProvider;
        mStaticContentUrlProvider = staticContentUrlProvider;
    }

    @Override
    public void inflateBrandLayout(ViewStub layoutStub) {
        layoutStub.setLayoutResource(R.layout.light_brand_layout);
        // Must be set before inflate(), since ViewStub calls it while inflating.
        layoutStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // Cast assumes logo_image_view in light_brand_layout is an ImageView.
                bindBrandLogo((ImageView) inflated.findViewById(R.id.logo_image_view));
            }
        });
        // Inflating the same stub a second time throws IllegalStateException.
        layoutStub.inflate();
    }

    private void bindBrandLogo(ImageView logoImageView) {
        if (!logoImageView.isInEditMode()) {
            // The background colour is applied synchronously, so it shows before the asynchronous
            // Picasso load finishes.
            logoImageView.setBackgroundDrawable(new ColorDrawable(
                    mBrandingColorProvider.getBrandingColor()
            ));
            mPicasso.get()
                    .load(mStaticContentUrlProvider.get(BRAND_LOGO_PATH))
                    .into(logoImageView);
        } else {
            // Edit-mode path: no colour provider or Picasso call is made, so previews need
            // neither.
            logoImageView.setImageResource(R.drawable.logo_payuwhite_widget);
        }
    }
}

/*
 * Holds state captured from a widget's view and supplies the objects the widget component injects.
 * The constructor records the attribute set, default style attribute, context and edit-mode flag
 * once. The provide methods use these to choose a brand inflater and a presenter, and to create
 * the payment service. Branding colour provider, REST environment, presence notifier, event bus
 * and payment service are created new on each call, while Picasso and Translation come from static
 * accessors.
 */
package com.payu.android.sdk.internal.widget.inject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.payu.android.sdk.internal.rest.environment.ProductionRestEnvironment;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.widget.brand.BrandInflaterFactory;
import com.payu.android.sdk.internal.widget.brand.WidgetStyledBrandViewInflater;
import com.payu.android.sdk.internal.widget.presenter.BasePresenter;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenter;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenterFactory;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.PaymentService;
import com.payu.android.sdk.payment.configuration.BrandingColorProvider;
import com.payu.android.sdk.payment.event.PaymentMethodPresenceNotifier;

import com.squareup.picasso.Picasso;

public class WidgetModule {

    private final AttributeSet mAttributeSet;
    private final int mDefStyleAttr;
    private final Context mContext;
    private final boolean mIsInEditMode;

    /**
     * The edit-mode flag and context are read once here, so later changes to the view are not seen
     * by this module.
     */
    public WidgetModule(View view, AttributeSet attributeSet, int defStyle) {
        mAttributeSet = attributeSet;
        mDefStyleAttr = defStyle;
        mIsInEditMode = view.isInEditMode();
        mContext = view.getContext();
    }

    Picasso providePicasso() {
        // Picasso.get() returns the library's shared instance.
        return Picasso.get();
    }

    Translation provideTranslation() {
        return TranslationFactory.getInstance();
    }

    BrandingColorProvider provideBrandingColorProvider() {
        return new BrandingColorProvider();
    }

    RestEnvironment provideRestEnvironment() {
        // Always the production environment, so every static content URL uses its base address.
        return new ProductionRestEnvironment();
    }

    BasePresenter<PaymentMethodPresenter.PaymentMethodView> providePaymentMethodViewBinder(PaymentMethodPresenterFactory factory) {
        // The edit-mode flag picks which presenter the factory builds.
        return factory.createPaymentMethodPresenter(mIsInEditMode);
    }

    PaymentMethodPresenceNotifier providePaymentMethodPresenceNotifier() {
        return new PaymentMethodPresenceNotifier();
    }

    WidgetStyledBrandViewInflater provideWidgetStyledBrandViewInflater(BrandInflaterFactory factory) {
        // mAttributeSet may be null for a widget created in code; the factory then returns the
        // flat inflater.
        return factory.createBrandInflater(mAttributeSet, mDefStyleAttr);
    }

    Context provideContext() {
        return mContext;
    }

    PaymentService providePaymentService() {
        // Uses the view's context captured at construction; a new service is created on each call.
        return PaymentService.createInstance(mContext);
    }

    PaymentEventBus providePaymentEventBus() {
        return new PaymentEventBus();
    }
}

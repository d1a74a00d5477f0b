/*
 * Custom view that gets its collaborators from Dagger, inflates its layout and brand view, and
 * hands itself to the binder, in that order, inside the constructor. Attaching to a window gives
 * the presenter the binder as its view, and detaching takes it away, so the presenter only drives
 * the widget while it is on screen. A tap asks PaymentService, built on the injected context, to
 * open the chooser.
 */
package com.payu.android.sdk.payment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.internal.widget.PaymentMethodWidgetBinder;
import com.payu.android.sdk.internal.widget.brand.WidgetStyledBrandViewInflater;
import com.payu.android.sdk.internal.widget.inject.DaggerWidgetComponent;
import com.payu.android.sdk.internal.widget.inject.WidgetModule;
import com.payu.android.sdk.internal.widget.presenter.BasePresenter;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenter;
import com.payu.android.sdk.payment.PaymentService;
import com.payu.android.sdk.widget.R;

/**
 * Shows the payment method the next payment will use, for the merchant's layouts. While it is
 * attached, its presenter follows the selected method, and subscribers of PaymentEventBus learn
 * whether one is selected. A tap opens the payment method chooser.
 */
public class PaymentMethodWidget extends FrameLayout {

    /**
     * These fields are package-visible so that PaymentMethodWidget_MembersInjector can set them.
     * They stay null until the inject call in the constructor.
     */
    WidgetStyledBrandViewInflater mWidgetStyledBrandViewInflater;
    PaymentMethodWidgetBinder mPaymentMethodWidgetBinder;
    BasePresenter<PaymentMethodPresenter.PaymentMethodView> mPaymentMethodPresenter;
    Translation mTranslation;
    Context mContext;

    public PaymentMethodWidget(Context context) {
        this(context, null);
    }

    public PaymentMethodWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaymentMethodWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection has to come first, because the following lines use the injected inflater,
        // binder and translation.
        DaggerWidgetComponent.builder().widgetModule(new WidgetModule(this, attrs, defStyleAttr)).build().inject(this);
        LayoutInflater.from(context).inflate(R.layout.payment_method_widget, this);
        // The stub belongs to the layout inflated just above, so this call must follow the
        // inflate.
        mWidgetStyledBrandViewInflater.inflateBrandLayout((ViewStub) findViewById(R.id.payment_method_brand_stub));
        // At this point the binder only learns that the hierarchy exists; the presenter gets the
        // binder later, on attach.
        mPaymentMethodWidgetBinder.inflateFinished(this);
        setContentDescription(mTranslation.translate(TranslationKey.SELECT_PAYMENT_METHOD));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentService.createInstance(mContext).startPaymentMethodChooser();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // takeView runs after super on attach, and dropView runs before super on detach, so the
        // presenter never holds a view that is not attached.
        mPaymentMethodPresenter.takeView(mPaymentMethodWidgetBinder);
    }

    @Override
    protected void onDetachedFromWindow() {
        mPaymentMethodPresenter.dropView();
        super.onDetachedFromWindow();
    }
}

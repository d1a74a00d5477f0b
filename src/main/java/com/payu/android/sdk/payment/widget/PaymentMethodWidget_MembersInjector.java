/*
 * Static setters, one for each field that DaggerWidgetComponent injects into PaymentMethodWidget.
 * Each one writes its argument straight into the widget's package-visible field. Being in the
 * widget's package is what gives them access to those fields.
 */
package com.payu.android.sdk.payment.widget;

import android.content.Context;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.widget.PaymentMethodWidgetBinder;
import com.payu.android.sdk.internal.widget.brand.WidgetStyledBrandViewInflater;
import com.payu.android.sdk.internal.widget.presenter.BasePresenter;
import com.payu.android.sdk.internal.widget.presenter.PaymentMethodPresenter;

/**
 * Sets the fields DaggerWidgetComponent injects into a PaymentMethodWidget.
 */
public final class PaymentMethodWidget_MembersInjector {

    /**
     * Private because the class only holds static methods.
     */
    private PaymentMethodWidget_MembersInjector() {
    }

    /**
     * None of the setters checks its argument, so whatever is passed, null included, is stored as
     * it is.
     */
    public static void injectMWidgetStyledBrandViewInflater(PaymentMethodWidget instance,
                                                            WidgetStyledBrandViewInflater inflater) {
        instance.mWidgetStyledBrandViewInflater = inflater;
    }

    public static void injectMPaymentMethodWidgetBinder(PaymentMethodWidget instance, PaymentMethodWidgetBinder binder) {
        instance.mPaymentMethodWidgetBinder = binder;
    }

    public static void injectMPaymentMethodPresenter(PaymentMethodWidget instance,
                                                     BasePresenter<PaymentMethodPresenter.PaymentMethodView> presenter) {
        instance.mPaymentMethodPresenter = presenter;
    }

    public static void injectMTranslation(PaymentMethodWidget instance, Translation translation) {
        instance.mTranslation = translation;
    }

    public static void injectMContext(PaymentMethodWidget instance, Context context) {
        instance.mContext = context;
    }
}

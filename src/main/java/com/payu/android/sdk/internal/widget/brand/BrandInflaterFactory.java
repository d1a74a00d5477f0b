/*
 * Chooses the brand-view inflater for a payment method widget from the widget's XML attributes.
 * With no attribute set, createBrandInflater returns the flat inflater. Otherwise
 * createInflaterFromAttributes resolves the payuTheme integer through the current theme and
 * returns the classic inflater only when that value is 1. Either way, the inflater comes from the
 * matching injected provider at the moment of the call.
 */
package com.payu.android.sdk.internal.widget.brand;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.payu.android.sdk.widget.R;

import javax.inject.Provider;

public class BrandInflaterFactory {

    /**
     * payuTheme value that selects the classic inflater. Any other value, including the default 0
     * used when the attribute is absent, selects the flat one.
     */
    private static final int ATTRIBUTE_VALUE_CLASSIC_VALUE = 1;

    private Context mContext;

    private Provider<FlatStyledBrandViewInflater> mFlatStyledBrandViewInflaterProvider;
    private Provider<ClassicStyledBrandViewInflater> mClassicStyledBrandViewInflaterProvider;


    BrandInflaterFactory(
            Context context,
            Provider<FlatStyledBrandViewInflater> flatStyledBrandViewInflaterProvider,
            Provider<ClassicStyledBrandViewInflater> classicStyledBrandViewInflaterProvider) {
        mContext = context;
        mFlatStyledBrandViewInflaterProvider = flatStyledBrandViewInflaterProvider;
        mClassicStyledBrandViewInflaterProvider = classicStyledBrandViewInflaterProvider;
    }

    private WidgetStyledBrandViewInflater createInflaterFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // Resolves attributes from the XML set, then the defStyleAttr theme attribute; 0 means no
        // fallback style resource.
        TypedArray array = mContext.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PaymentMethodWidget, defStyleAttr, 0);

        WidgetStyledBrandViewInflater inflater;

        // Example: payuTheme="1" gives classic, while "2" or no attribute (read as 0) gives flat.
        int styleInt = array.getInteger(R.styleable.PaymentMethodWidget_payuTheme, 0);
        if (styleInt == ATTRIBUTE_VALUE_CLASSIC_VALUE) {
            inflater = mClassicStyledBrandViewInflaterProvider.get();
        } else {
            inflater = mFlatStyledBrandViewInflaterProvider.get();
        }
        // Recycled after the only read; the array must not be touched after this.
        array.recycle();

        return inflater;
    }

    public WidgetStyledBrandViewInflater createBrandInflater(AttributeSet attributeSet, int defStyleAttr) {
        WidgetStyledBrandViewInflater inflater;
        if (attributeSet != null) {
            inflater = createInflaterFromAttributes(attributeSet, defStyleAttr);
        } else {
            inflater = mFlatStyledBrandViewInflaterProvider.get();
        }
        return inflater;
    }
}

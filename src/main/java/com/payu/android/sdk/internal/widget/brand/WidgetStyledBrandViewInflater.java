package com.payu.android.sdk.internal.widget.brand;

import android.view.ViewStub;

/**
 * Inflates the PayU brand into the widget in one of its styles.
 */
public interface WidgetStyledBrandViewInflater {

    void inflateBrandLayout(ViewStub layoutStub);
}

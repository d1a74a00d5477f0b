package com.payu.android.sdk.internal;

import android.database.DataSetObservable;

import java.util.List;

/**
 * The rows of a payment method list page; observers hear of changes through observable.
 */
public abstract class PaymentMethodSource {

    public final DataSetObservable observable = new DataSetObservable();

    public abstract List<PaymentMethodItem> getItems();
}

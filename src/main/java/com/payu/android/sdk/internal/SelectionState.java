/*
 * Holds the rows in one list, which setPaymentMethods clears and refills in place before telling
 * observers through the inherited observable.
 */
package com.payu.android.sdk.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The bank transfers offered as rows; none is selected, new or removable.
 */
public final class SelectionState extends PaymentMethodSource {

    private final List<PaymentMethodItem> items = new ArrayList<PaymentMethodItem>();

    public void setPaymentMethods(List<? extends PaymentMethod2> methods) {
        // Clearing comes first, so a null list throws after the old rows are gone and before
        // observers are told; an empty list leaves no rows and still notifies.
        items.clear();
        for (PaymentMethod2 method : methods) {
            items.add(new PaymentMethodItem(method, false, false, true, false));
        }
        observable.notifyChanged();
    }

    @Override
    public List<PaymentMethodItem> getItems() {
        // Returns the live list itself, so callers see later refills.
        return items;
    }
}

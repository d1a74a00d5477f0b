/*
 * Keeps the last method lists and rebuilds the rows on each getItems call. It skips hidden
 * methods, marks the method TokenSelector picked as selected, flags methods found in newMethods,
 * then sorts with the MethodOrderPolicy. setPaymentMethods, hideMethods and clearHidden each
 * notify the inherited observable.
 */
package com.payu.android.sdk.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The saved payment methods as rows: the selected one first, the bank tokens not seen yet marked
 * new. Methods hidden by a removal waiting for its undo are left out of the rows.
 */
public final class PaymentMethodsModel extends PaymentMethodSource {

    public List<PaymentMethod2> methods = Collections.emptyList();
    private List<PaymentMethod2> newMethods = Collections.emptyList();
    private final List<PaymentMethod2> hidden = new ArrayList<PaymentMethod2>();
    private final MethodOrderPolicy orderPolicy;
    private final TokenSelector selector;
    private Maybe<PaymentMethod2> selected = Maybe.absent();

    public PaymentMethodsModel(SystemClock clock, DefaultTimeProvider timeProvider, MethodOrderPolicy orderPolicy, TokenSelector selector) {
        this.orderPolicy = orderPolicy;
        this.selector = selector;
    }

    public void setPaymentMethods(List<PaymentMethod2> methods, List<PaymentMethod2> newMethods) {
        this.methods = methods;
        this.newMethods = newMethods;
        // The selection is recomputed only here, so hiding the selected method leaves no row
        // selected instead of picking another.
        selected = selector.selectToken(methods);
        observable.notifyChanged();
    }

    public void hideMethods(List<PaymentMethod2> methods) {
        hidden.addAll(methods);
        observable.notifyChanged();
    }

    public void clearHidden() {
        hidden.clear();
        observable.notifyChanged();
    }

    public boolean isEmpty() {
        // Also true when every method is hidden, since it counts the built rows.
        return getItems().isEmpty();
    }

    @Override
    public List<PaymentMethodItem> getItems() {
        List<PaymentMethodItem> items = new ArrayList<PaymentMethodItem>();
        for (PaymentMethod2 method : methods) {
            // Membership uses equals, while the selection check below compares identity.
            if (!hidden.contains(method)) {
                // The selected method must be the very instance from methods, not an equal copy.
                boolean isSelected = selected.isPresent() && selected.get() == method;
                // Every row is built active and removable.
                items.add(new PaymentMethodItem(method, isSelected, newMethods.contains(method), true, true));
            }
        }
        Collections.sort(items, orderPolicy);
        return items;
    }
}

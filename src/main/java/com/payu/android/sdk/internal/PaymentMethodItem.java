package com.payu.android.sdk.internal;

/**
 * One row of the payment method list pages: the method and its selected / new / active /
 * removable flags.
 */
public final class PaymentMethodItem {

    public final PaymentMethod2 paymentMethod;
    public boolean selected;
    public boolean isNew;
    public boolean active;
    public boolean removable;

    public PaymentMethodItem(PaymentMethod2 paymentMethod, boolean selected, boolean isNew, boolean active, boolean removable) {
        this.paymentMethod = paymentMethod;
        this.selected = selected;
        this.isNew = isNew;
        this.active = active;
        this.removable = removable;
    }
}

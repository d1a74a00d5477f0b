/*
 * Pays an order with the payment method selected from those that an EventBus2 provider supplies.
 * execute asks TokenSelector to pick a method, turns it into a PaymentMethod with the
 * PaymentMethodStore, pays the order and announces a changed selection. When nothing is selected,
 * it posts a PaymentFailedEvent instead. Only the order crosses a Parcel and defines equality,
 * while PaymentRequestInjector.configure supplies the four collaborators before execute.
 */
package com.payu.android.sdk.internal.rest.request.payment;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.EventBus2;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.HashUtil;
import com.payu.android.sdk.internal.Maybe;
import com.payu.android.sdk.internal.PaymentMethod;
import com.payu.android.sdk.internal.PaymentMethod2;
import com.payu.android.sdk.internal.TokenSelector;
import com.payu.android.sdk.internal.PaymentMethodStore;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestFailedException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.payu.android.sdk.payment.model.Order;

public class PaymentRequest implements Request {
    /**
     * An EventNotifier despite the field name; every event that execute posts goes through it.
     */
    private EventNotifier eventBus;
    private PaymentMethodStore paymentMethodStore;
    private TokenSelector paymentMethodSelector;
    private EventBus2 paymentMethodProvider;
    private Order order;

    public static final class PaymentRequestInjector implements RequestInjector<PaymentRequest> {

        private final TokenSelector paymentMethodSelector;
        private final EventBus2 paymentMethodProvider;
        private final PaymentMethodStore paymentMethodStore;
        private final EventNotifier eventBus;

        public PaymentRequestInjector(EventNotifier eventBus, TokenSelector paymentMethodSelector,
                                      EventBus2 paymentMethodProvider, PaymentMethodStore paymentMethodStore) {
            this.paymentMethodSelector = paymentMethodSelector;
            this.paymentMethodProvider = paymentMethodProvider;
            this.paymentMethodStore = paymentMethodStore;
            this.eventBus = eventBus;
        }

        @Override
        public final void configure(Request request) {
            PaymentRequest theRequest = (PaymentRequest) request;
            theRequest.eventBus = this.eventBus;
            theRequest.paymentMethodStore = this.paymentMethodStore;
            theRequest.paymentMethodSelector = this.paymentMethodSelector;
            theRequest.paymentMethodProvider = this.paymentMethodProvider;
        }
    }

    @Override
    public final void execute() throws RequestException {
        try {
            // The provider's current methods are passed to the selector, and an empty Maybe means
            // no method is chosen.
            Maybe<PaymentMethod2> maybePaymentMethod = paymentMethodSelector.select(paymentMethodProvider.provide());

            if (maybePaymentMethod.isPresent()) {
                // The conversion can yield null. The request then skips paying but still posts the
                // selection-changed event.
                PaymentMethod paymentMethod = maybePaymentMethod.get().toPaymentMethod(paymentMethodStore);
                if (paymentMethod != null) {
                    paymentMethod.pay(order);
                }
                eventBus.post(new SelectedPaymentMethodChangedEvent());
            } else {
                // A missing selection is reported as an event and execute returns normally, unlike
                // API errors.
                eventBus.post(new PaymentFailedEvent(PaymentFailedEvent.PaymentError.ERROR_PAYMENT_METHOD_IS_NOT_SELECTED));
            }
        } catch (ApiException2 ae) {
            // An ApiException2 from selection, conversion or payment surfaces as a
            // RequestFailedException that carries a PaymentFailedEvent without an error code.
            throw new RequestFailedException(ae, new PaymentFailedEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final PaymentRequest that = (PaymentRequest) o;

        // Only the order is compared; the injected collaborators play no part in equality or the
        // hash.
        return HashUtil.equal(this.order, that.order);

    }

    @Override
    public int hashCode() {
        return HashUtil.hashCode(this.order);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.order, flags);
    }

    public PaymentRequest(Parcel in) {
        // Uses Order's class loader to read back the order that writeParcelable wrote in
        // writeToParcel.
        this.order = in.readParcelable(Order.class.getClassLoader());
    }

    public PaymentRequest(Order order) {
        this.order = order;
    }

    public static final Creator<PaymentRequest> CREATOR = new Creator<PaymentRequest>() {
        @SuppressWarnings("RefusedBequest")
        @Override
        public PaymentRequest createFromParcel(Parcel source) {
            return new PaymentRequest(source);
        }

        @SuppressWarnings("RefusedBequest")
        @Override
        public PaymentRequest[] newArray(int size) {
            return new PaymentRequest[size];
        }
    };
}

/*
 * Picks the payment method for the next payment and posts it on the event bus as a view model. The
 * request is created empty and parcels no state, so the injector's configure must set its four
 * collaborators before execute runs; otherwise execute throws a NullPointerException. execute gets
 * the methods from paymentMethodProvider, lets tokenSelector choose one, and maps the choice to a
 * description with the mapper. It then posts the result. An ApiException2 becomes a
 * RequestFailedException that carries a SelectedPaymentMethodErrorEvent.
 */
package com.payu.android.sdk.internal.rest.request.payment.method.selected;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBus2;
import com.payu.android.sdk.internal.Maybe;
import com.payu.android.sdk.internal.PaymentMethod2;
import com.payu.android.sdk.internal.PaymentMethodMapper;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestFailedException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.TokenSelector;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodErrorEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodInternalResultEvent;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.payu.android.sdk.payment.model.PaymentMethodViewModel;

/**
 * Finds the payment method the next payment will use and posts it for the widget.
 */
public class RetrieveSelectedPaymentMethodRequest implements Request {

    /**
     * None of these is parcelled; after unparcelling, the injector's configure sets them.
     */
    private EventBus2 paymentMethodProvider;
    private TokenSelector tokenSelector;
    private PaymentMethodMapper mapper;
    private EventBus eventBus;

    public RetrieveSelectedPaymentMethodRequest() {
    }

    public static final class RetrieveSelectedPaymentMethodRequestInjector
            implements RequestInjector<RetrieveSelectedPaymentMethodRequest> {

        private final EventBus2 paymentMethodProvider;
        private final TokenSelector tokenSelector;
        private final PaymentMethodMapper mapper;
        private final EventBus eventBus;

        public RetrieveSelectedPaymentMethodRequestInjector(EventBus2 paymentMethodProvider, TokenSelector tokenSelector,
                                                            PaymentMethodMapper mapper, EventBus eventBus) {
            this.paymentMethodProvider = paymentMethodProvider;
            this.tokenSelector = tokenSelector;
            this.mapper = mapper;
            this.eventBus = eventBus;
        }

        /**
         * request must be a RetrieveSelectedPaymentMethodRequest, or the cast throws
         * ClassCastException.
         */
        @Override
        public void configure(Request request) {
            RetrieveSelectedPaymentMethodRequest theRequest = (RetrieveSelectedPaymentMethodRequest) request;
            theRequest.paymentMethodProvider = paymentMethodProvider;
            theRequest.tokenSelector = tokenSelector;
            theRequest.mapper = mapper;
            theRequest.eventBus = eventBus;
        }
    }

    @Override
    public void execute() throws RequestException {
        try {
            Maybe<PaymentMethod2> selected = tokenSelector.select(paymentMethodProvider.provide());
            // Stays null when nothing is selected, so the posted result event then carries null.
            PaymentMethodViewModel viewModel = null;
            if (selected.isPresent()) {
                // The visitor's result is cast, so the mapper must return a
                // PaymentMethodDescription for every method type, or a ClassCastException escapes
                // the catch.
                PaymentMethodDescription description = (PaymentMethodDescription) selected.get().accept(mapper);
                // Only the display name and the image URI come from the description; the other two
                // arguments are fixed.
                viewModel = new PaymentMethodViewModel(description.getDisplayName(), null, description.getImageUri(), 1);
            }
            eventBus.post(new SelectedPaymentMethodInternalResultEvent(viewModel));
        } catch (ApiException2 e) {
            // Because the post sits inside the try, no result event is posted when provide or
            // select throws ApiException2; only this error event travels with the exception.
            throw new RequestFailedException(e, new SelectedPaymentMethodErrorEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is written, and CREATOR builds a fresh instance without reading anything, so both
     * sides stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<RetrieveSelectedPaymentMethodRequest> CREATOR = new Creator<RetrieveSelectedPaymentMethodRequest>() {
        @Override
        public RetrieveSelectedPaymentMethodRequest createFromParcel(Parcel source) {
            return new RetrieveSelectedPaymentMethodRequest();
        }

        @Override
        public RetrieveSelectedPaymentMethodRequest[] newArray(int size) {
            return new RetrieveSelectedPaymentMethodRequest[size];
        }
    };
}

/*
 * Asks the PaymentGateway to cancel a payment identified by its id, which is sent as a
 * CancelPaymentPayload. The id is the only state, so it alone drives parceling, equals and
 * hashCode, and two requests for the same payment are equal.
 * CancelPaymentRequestInjector.configure supplies the gateway, which must be set before execute.
 * No event is posted on either outcome.
 */
package com.payu.android.sdk.internal.rest.request.payment;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.CancelPaymentPayload;
import com.payu.android.sdk.internal.HashUtil;
import com.payu.android.sdk.internal.PaymentGateway;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.rest.request.Request;

public class CancelPaymentRequest implements Request {
    private PaymentGateway paymentGateway;

    private String paymentId;

    public static final class CancelPaymentRequestInjector implements RequestInjector<CancelPaymentRequest> {

        /**
         * Package-private; set once in the constructor and copied into every request that this
         * injector configures.
         */
        PaymentGateway paymentGateway;

        public CancelPaymentRequestInjector(PaymentGateway paymentGateway) {
            this.paymentGateway = paymentGateway;
        }

        @Override
        public final void configure(Request request) {
            CancelPaymentRequest theRequest = (CancelPaymentRequest) request;
            theRequest.paymentGateway = paymentGateway;

        }
    }

    public CancelPaymentRequest(String paymentId) {
        this.paymentId = paymentId;
    }


    @Override
    public final void execute() throws RequestException {
        try {
            // An ApiException2 is swallowed, so execute returns normally even when the gateway
            // call fails.
            this.paymentGateway.cancelPayment(new CancelPaymentPayload(paymentId));
        } catch (ApiException2 ae) {
            // ignore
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

        CancelPaymentRequest that = (CancelPaymentRequest) o;

        return HashUtil.equal(this.paymentId, that.paymentId);

    }

    @Override
    public int hashCode() {
        return HashUtil.hashCode(this.paymentId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paymentId);
    }

    /**
     * Reads the single id that writeToParcel wrote. It is private, so parcels become instances
     * only through CREATOR.
     */
    private CancelPaymentRequest(Parcel in) {
        this.paymentId = in.readString();
    }

    public static final Creator<CancelPaymentRequest> CREATOR = new Creator<CancelPaymentRequest>() {
        @SuppressWarnings("RefusedBequest")
        @Override
        public CancelPaymentRequest createFromParcel(Parcel source) {
            return new CancelPaymentRequest(source);
        }

        @SuppressWarnings("RefusedBequest")
        @Override
        public CancelPaymentRequest[] newArray(int size) {
            return new CancelPaymentRequest[size];
        }
    };
}

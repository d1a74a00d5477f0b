/*
 * Sends a CVV confirmation for a payment to the host taken from a redirect URL, then reports
 * success or failure through events. The constructor splits the redirect Uri into a host (with the
 * port when one is given), a path-and-query payment id, and the refReqId query value. execute
 * wraps refId and reqId in a CvvPayload, encodes it with AuthorizationTokenStore and sends it
 * through the CvvService that the gateway returns for that host. The collaborators come from
 * CvvRequestInjector.configure and are not parceled, so configure must run after construction or
 * unparceling and before execute.
 */
package com.payu.android.sdk.internal.rest.request.payment;

import android.net.Uri;
import android.os.Parcel;

import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.AuthorizationTokenStore;
import com.payu.android.sdk.internal.CvvGateway;
import com.payu.android.sdk.internal.CvvPayload;
import com.payu.android.sdk.internal.CvvResponse;
import com.payu.android.sdk.internal.CvvService;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.HashUtil;
import com.payu.android.sdk.internal.PaymentFailedNotice;
import com.payu.android.sdk.internal.RedirectUrl;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestFailedException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.ResponseStatus;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;

public class CvvRequest implements Request {
    private CvvGateway gateway;
    private EventBus bus;
    /**
     * Despite its name this field is the EventNotifier, and it is used only for the success event;
     * failure notices go through bus.
     */
    private EventNotifier eventBus;
    private String paymentId;
    private String refId;
    private String reqId;
    private AuthorizationDetails authorizationDetails;
    private AuthorizationTokenStore authorizationTokenStore;

    private String redirectHost;
    static final String REF_REQ_ID_PARAM = "refReqId";

    public CvvRequest(Uri redirectUrl, String refId, AuthorizationDetails authorizationDetails) {
        final RedirectUrl simpleUrl = new RedirectUrl(redirectUrl);

        // A Uri port of -1 means no port was given, so only the host is kept. For port 8443 the
        // result is the host followed by ":8443".
        this.redirectHost = simpleUrl.uri.getPort() == -1 ? simpleUrl.getHost() :
                simpleUrl.getHost() + ":" + simpleUrl.uri.getPort();

        // The path and query together become the payment id. For path "/pay/7" and query "a=1"
        // this gives "/pay/7?a=1", which is trimmed to "pay/7?a=1" below.
        String id = simpleUrl.uri.getPath() + "?" + simpleUrl.uri.getQuery();

        // drop the leading '/'
        this.paymentId = id.charAt(0) == '/' ? id.substring(1) : id;

        this.refId = refId;

        // Read from the original Uri rather than from RedirectUrl; if the parameter is absent,
        // reqId is null.
        this.reqId = redirectUrl.getQueryParameter(REF_REQ_ID_PARAM);

        this.authorizationDetails = authorizationDetails;
    }

    public static final class CvvRequestInjector implements RequestInjector<CvvRequest> {
        private CvvGateway gatewayInjected;
        private EventBus busInjected;
        private EventNotifier eventBus;
        private AuthorizationTokenStore authorizationTokenStore;

        public CvvRequestInjector(CvvGateway gateway, EventNotifier eventBus, EventBus bus) {
            this.gatewayInjected = gateway;
            this.busInjected = bus;
            // One store is created per injector and shared by every request that it configures.
            this.authorizationTokenStore = new AuthorizationTokenStore();
            this.eventBus = eventBus;
        }

        @Override
        public final void configure(Request request) {
            CvvRequest theRequest = (CvvRequest) request;
            theRequest.authorizationTokenStore = this.authorizationTokenStore;
            theRequest.eventBus = this.eventBus;
            theRequest.gateway = this.gatewayInjected;
            theRequest.bus = this.busInjected;
        }
    }

    @Override
    public final void execute() throws RequestException {
        try {
            CvvService service = this.gateway.getService(this.redirectHost);
            CvvPayload.Builder builder = new CvvPayload.Builder();
            builder.refId = refId;
            builder.reqId = reqId;
            // Only the body reaches the payload; the builder just stages refId and reqId before
            // they are copied into it.
            CvvPayload.Body body = new CvvPayload.Body();
            body.refId = builder.refId;
            body.reqId = builder.reqId;
            CvvPayload payload = new CvvPayload();
            payload.body = body;
            CvvResponse response = service.sendCvv(paymentId, authorizationTokenStore.encode(payload));
            // Calling equals on the constant means a null statusCode counts as failure instead of
            // throwing.
            if (ResponseStatus.SUCCESS.equals(response.status.statusCode)) {
                // orNull turns absent order ids into null in the success event.
                eventBus.post(new PaymentSuccessEvent(authorizationDetails.orderId.orNull(), authorizationDetails.extOrderId.orNull()));
            } else {
                bus.broadcast(new PaymentFailedNotice());
            }
        } catch (ApiException2 ae) {
            // API errors escape as a RequestFailedException that carries the notice, instead of
            // being broadcast here like a non-success status.
            throw new RequestFailedException(ae, new PaymentFailedNotice());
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

        final CvvRequest that = (CvvRequest) o;

        // authorizationDetails is not compared, so requests with the same payment id, host and ids
        // are equal even when their order details differ.
        return HashUtil.equal(this.paymentId, that.paymentId) && HashUtil.equal(this.redirectHost, that.redirectHost) && HashUtil.equal(this.refId, that.refId) && HashUtil.equal(this.reqId, that.reqId);

    }

    @Override
    public int hashCode() {
        return HashUtil.hashCode(this.paymentId, this.redirectHost, this.refId, this.reqId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.redirectHost);
        dest.writeString(this.paymentId);
        dest.writeString(this.refId);
        dest.writeString(this.reqId);
        // Written last, after the four strings; the Parcel constructor reads the values in the
        // same order.
        dest.writeParcelable(this.authorizationDetails, flags);
    }

    public CvvRequest(Parcel in) {
        this.redirectHost = in.readString();
        this.paymentId = in.readString();
        this.refId = in.readString();
        this.reqId = in.readString();
        this.authorizationDetails = in.readParcelable(CvvRequest.class.getClassLoader());
    }

    public static final Creator<CvvRequest> CREATOR = new Creator<CvvRequest>() {
        @SuppressWarnings("RefusedBequest")
        @Override
        public CvvRequest createFromParcel(Parcel source) {
            return new CvvRequest(source);
        }

        @SuppressWarnings("RefusedBequest")
        @Override
        public CvvRequest[] newArray(int size) {
            return new CvvRequest[size];
        }
    };
}

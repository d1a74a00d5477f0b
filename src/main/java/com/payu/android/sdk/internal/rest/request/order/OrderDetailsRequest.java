/*
 * Fetches one order by id through OrderGateway and posts the outcome on the EventBus. Success
 * posts an OrderDetailsLoadedEvent with the converted order; failure posts an
 * OrderDetailsFailedEvent with a status code. The request is built only from a Parcel carrying the
 * order id, and OrderDetailsRequestInjector.configure must supply the gateway, the bus and both
 * converters before execute. A gateway ApiException2 is reported as a failure event rather than
 * thrown.
 */
package com.payu.android.sdk.internal.rest.request.order;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiException2;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.OrderDetailsFailedEvent;
import com.payu.android.sdk.internal.OrderDetailsLoadedEvent;
import com.payu.android.sdk.internal.OrderDto;
import com.payu.android.sdk.internal.OrderGateway;
import com.payu.android.sdk.internal.OrderResponse2;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.ResponseStatus;
import com.payu.android.sdk.internal.Converter;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.model.OpenPayuOrder;
import com.payu.android.sdk.payment.model.RequestStatusCode;

public class OrderDetailsRequest implements Request {
    private OrderGateway orderGateway;
    private EventBus bus;
    private String orderId;
    private Converter<OrderDto, OpenPayuOrder> orderConverter;
    private Converter<ResponseStatus, RequestStatusCode> statusConverter;

    /**
     * This is the only constructor, so instances come from a Parcel, usually through CREATOR; it
     * reads the order id that writeToParcel wrote.
     */
    public OrderDetailsRequest(Parcel source) {
        this.orderId = source.readString();
    }

    @Override
    public final void execute() throws RequestException {
        try {
            OrderResponse2 response = orderGateway.getOrder(orderId);
            // A response whose orders list is null or empty, or whose status is null, counts as
            // invalid. It is reported as GENERAL_ERROR without the status code being looked at.
            if (isResponseValid(response)) {
                if (response.status.statusCode == ResponseStatus.SUCCESS) {
                    // Only the first order is converted; any further orders in the response are
                    // ignored.
                    OpenPayuOrder order = orderConverter.convert(response.orders.get(0));
                    bus.post(new OrderDetailsLoadedEvent(order));
                } else {
                    // A non-success server status is mapped to the matching RequestStatusCode, so
                    // listeners see the server's reason for the failure.
                    bus.post(new OrderDetailsFailedEvent(statusConverter.convert(response.status.statusCode)));
                }
            } else {
                bus.post(new OrderDetailsFailedEvent(RequestStatusCode.GENERAL_ERROR));
            }
        } catch (ApiException2 ae) {
            // Gateway errors produce the same GENERAL_ERROR failure event as an invalid response,
            // instead of propagating.
            bus.post(new OrderDetailsFailedEvent(RequestStatusCode.GENERAL_ERROR));
        }
    }

    /**
     * All three checks must hold. For example, an empty orders list fails this check even when the
     * status is SUCCESS.
     */
    private boolean isResponseValid(OrderResponse2 response) {
        return response.orders != null && !response.orders.isEmpty() && (response.status != null);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
    }

    public static final Creator<OrderDetailsRequest> CREATOR = new Creator<OrderDetailsRequest>() {
        @SuppressWarnings({"RefusedBequest"})
        public OrderDetailsRequest createFromParcel(Parcel source) {
            return new OrderDetailsRequest(source);
        }

        @SuppressWarnings({"RefusedBequest"})
        public OrderDetailsRequest[] newArray(int size) {
            return new OrderDetailsRequest[size];
        }
    };

    /**
     * Shares one set of collaborators across requests. configure casts its argument, so it accepts
     * only OrderDetailsRequest instances.
     */
    public static final class OrderDetailsRequestInjector implements RequestInjector<OrderDetailsRequest> {
        private final OrderGateway orderGateway;
        private final EventBus bus;
        private final Converter<OrderDto, OpenPayuOrder> orderConverter;
        private final Converter<ResponseStatus, RequestStatusCode> statusConverter;

        public OrderDetailsRequestInjector(OrderGateway orderGateway, Converter<OrderDto, OpenPayuOrder> orderConverter,
                                           Converter<ResponseStatus, RequestStatusCode> statusConverter, EventBus bus) {
            this.orderGateway = orderGateway;
            this.orderConverter = orderConverter;
            this.bus = bus;
            this.statusConverter = statusConverter;
        }

        @Override
        public final void configure(Request request) {
            OrderDetailsRequest theRequest = (OrderDetailsRequest) request;
            theRequest.orderGateway = this.orderGateway;
            theRequest.orderConverter = this.orderConverter;
            theRequest.bus = this.bus;
            theRequest.statusConverter = this.statusConverter;
        }
    }
}

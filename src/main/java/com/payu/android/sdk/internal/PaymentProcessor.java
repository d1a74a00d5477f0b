/*
 * Places an order paid with one stored payment method and publishes the outcome as an event. pay
 * builds the pay method from the token's type and value, maps the order to a request and sends it.
 * It then records the token's description in the holder, maps the response to a result, and lets
 * the redirect resolver chain turn that result into the event to post. API failures are rethrown
 * as a RequestFailedException carrying a payment failed event.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.model.Order;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class PaymentProcessor implements PaymentMethod {

    private PaymentMethod2 token;
    private PaymentTypeVisitor paymentTypeVisitor;
    private PaymentMethodHolder paymentMethodHolder;
    private PaymentGateway requestFactory;
    private PaymentMethodMapper mapper;
    private OrderRequestFactory requestCreator;
    private RedirectResolverChain dataSaver;
    private EventNotifier eventBus;
    private PaymentResultMapper resultMapper;

    public PaymentProcessor(PaymentMethod2 token,
                            PaymentTypeVisitor paymentTypeVisitor,
                            PaymentMethodHolder paymentMethodHolder,
                            PaymentGateway requestFactory,
                            RedirectResolverChain dataSaver,
                            PaymentMethodMapper mapper,
                            OrderRequestFactory requestCreator,
                            EventNotifier eventBus,
                            PaymentResultMapper resultMapper) {
        this.paymentTypeVisitor = paymentTypeVisitor;
        this.paymentMethodHolder = paymentMethodHolder;
        this.requestFactory = requestFactory;
        this.dataSaver = dataSaver;
        this.token = token;
        this.mapper = mapper;
        this.requestCreator = requestCreator;
        this.eventBus = eventBus;
        this.resultMapper = resultMapper;
    }

    @Override
    public final void pay(Order order) throws RequestFailedException {
        try {
            OrderRequestFactory requestCreator = this.requestCreator;
            // The type visitor gives the pay method type for this token's kind, for example
            // CARD_TOKEN for a card assignment result.
            OrderRequest2.PayMethodType payMethodType = (OrderRequest2.PayMethodType) this.token.accept(this.paymentTypeVisitor);
            String tokenValue = this.token.getValue();
            OrderRequest2.PayMethod details = new OrderRequest2.PayMethod(payMethodType, tokenValue);
            // The mapper fills the order fields and the fixed continue URL; the pay methods are
            // attached on the next line.
            OrderRequest2 request = requestCreator.orderMapper.convert(order);
            request.payMethods = new OrderRequest2.PayMethods(details);
            OrderResponse response = this.requestFactory.createOrder(request);
            // The description is stored only after createOrder returns, so a failed request leaves
            // the previous description in the holder.
            this.paymentMethodHolder.setPaymentMethodDescription((com.payu.android.sdk.payment.model.PaymentMethodDescription) this.token.accept(this.mapper));

            // Fall back to the continue URL sent with the request
            if (response.continueUrl == null) {
                response.continueUrl = request.continueUrl;
            }

            // This throws if the response's authorization type has no entry in the authorization
            // map.
            OrderPaymentResult result = this.resultMapper.convert(response);
            this.eventBus.post(this.dataSaver.resolve(result).toEvent(result));
        } catch (ApiException2 exception) {
            // Nothing is posted here; the failure event travels inside the exception for the
            // caller to handle.
            throw new RequestFailedException(exception, new PaymentFailedEvent());
        }
    }
}

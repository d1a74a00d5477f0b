/*
 * Builds the map from each request class to the injector that supplies that request's
 * collaborators. The shared pieces are created once per call and passed to several injectors: the
 * event bus, its notifier, the payment server, the card mapper, the token selector, the payment
 * method mapper and the user service. Each call to create builds a new set of these objects.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.payu.android.sdk.internal.rest.request.payment.CancelPaymentRequest;
import com.payu.android.sdk.internal.rest.request.payment.CvvRequest;
import com.payu.android.sdk.internal.rest.request.payment.PaymentRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.selected.RetrieveSelectedPaymentMethodRequest;
import com.payu.android.sdk.internal.rest.request.oauth.OAuthLoginRequest;
import com.payu.android.sdk.internal.rest.request.order.OrderDetailsRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.CreateCardRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.CreateCardWithSenderRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.DeletePaymentMethodRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.RetrievePaymentMethodsRequest;
import com.payu.android.sdk.internal.rest.request.user.LogoutRequest;
import com.payu.android.sdk.internal.rest.request.user.PasswordResetRequest;
import com.payu.android.sdk.internal.rest.request.user.UserIdentityRequest;

import com.payu.android.sdk.payment.model.OpenPayuOrder;
import com.payu.android.sdk.payment.model.RequestStatusCode;

import java.util.HashMap;
import java.util.Map;

import payu.server.PaymentServer;

/**
 * Wires each request to its collaborators. The payment server's APIs are served by PaymentServer,
 * its user service by StubUserService.
 */
public final class DefaultPaymentDependencies {

    public Map<Class<?>, RequestInjector<?>> create(Context context) {
        // Every preference-backed store below reads and writes this one private file,
        // "payu_sdk_preferences". That is how separately created CardStore and NewTokenStore
        // objects see the same saved values.
        SharedPreferences preferences = context.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE);
        EventBus eventBus = new EventBusProvider().getEventBus();
        EventNotifier notifier = new EventNotifier(eventBus);
        PaymentServer server = PaymentServer.getInstance();

        CardMapper cardMapper = new CardMapper();
        // The token selector combines the last-used token from CardStore with the tokens filtered
        // through NewTokenStore. It is shared by the payment, selected-method and delete
        // injectors.
        TokenSelector tokenSelector = new TokenSelector(new CardStore(preferences), cardMapper, new DefaultTimeProvider(),
                new TokenFilter(new NewTokenStore(preferences, new AuthorizationTokenStore()), cardMapper));
        PaymentMethodMapper mapper = new PaymentMethodDescriptionMapper(new PaymentMethodEncoder());
        // The processor factory gets the server, a redirect chain that checks mobile handlers
        // through the package manager, and mappers for orders and payment results.
        PaymentProcessorFactory processorFactory = new PaymentProcessorFactory(server,
                PaymentMethodHolder.InstanceHolder.getInstance(),
                new RedirectResolverChain(new MobileRedirectHandler(new IntentHelper(context.getPackageManager()))),
                mapper, new OrderRequestFactory(new OrderToRequestMapper(new ClientConfiguration())),
                new PaymentTypeVisitor(), new PaymentResultMapper(new PaymentAuthorizationMapper()), notifier);

        // This AuthorizationTokenStore is a separate instance from the one built inside the token
        // selector's filter. Only this one is passed on as requestSigner.
        AuthorizationTokenStore requestSigner = new AuthorizationTokenStore();
        UserStore userStore = ViewContext.getUserStore();
        StubUserService userService = new StubUserService();
        TokenFilter methodFilter = new TokenFilter(new NewTokenStore(preferences, requestSigner), cardMapper);

        // Each request class is put exactly once, so no injector replaces another.
        Map<Class<?>, RequestInjector<?>> injectors = new HashMap<Class<?>, RequestInjector<?>>();
        injectors.put(PaymentRequest.class,
                new PaymentRequest.PaymentRequestInjector(notifier, tokenSelector, server, processorFactory));
        injectors.put(CvvRequest.class, new CvvRequest.CvvRequestInjector(server, notifier, eventBus));
        injectors.put(CancelPaymentRequest.class, new CancelPaymentRequest.CancelPaymentRequestInjector(server));
        injectors.put(RetrieveSelectedPaymentMethodRequest.class,
                new RetrieveSelectedPaymentMethodRequest.RetrieveSelectedPaymentMethodRequestInjector(server, tokenSelector,
                        mapper, eventBus));
        injectors.put(LogoutRequest.class, new LogoutRequest.LogoutRequestInjector(userStore));
        injectors.put(RetrievePaymentMethodsRequest.class, new RetrievePaymentMethodsRequest.RetrievePaymentMethodsRequestInjector(
                server, eventBus, new PaymentMethodRepository(new NewTokenStore(preferences, requestSigner), methodFilter)));
        injectors.put(DeletePaymentMethodRequest.class, new DeletePaymentMethodRequest.DeletePaymentMethodRequestInjector(
                server, tokenSelector, eventBus, notifier));
        // The server fills both of the first two parameters of this injector. The card store reads
        // the same preferences file as the token selector's store.
        injectors.put(CreateCardRequest.class, new CreateCardRequest.CreateCardRequestInjector(server, server, userService,
                eventBus, new LocalCardsStore(SerializerHolder.InstanceHolder.getInstance(), notifier), new CardStore(preferences),
                cardMapper, requestSigner, new SuccessChecker(), notifier));
        injectors.put(CreateCardWithSenderRequest.class, new CreateCardWithSenderRequest.CreateCardWithSenderRequestInjector(
                server, eventBus, requestSigner, new SuccessChecker(), notifier));
        injectors.put(OAuthLoginRequest.class, new OAuthLoginRequest.OAuthLoginRequestInjector(server, new OAuthErrorMapper(),
                userStore, userStore, new TokenResponseMapper(), new TokenProvider(context, userStore), eventBus, notifier));
        injectors.put(PasswordResetRequest.class, new PasswordResetRequest.PasswordResetRequestInjector(userService, eventBus));
        injectors.put(UserIdentityRequest.class, new UserIdentityRequest.UserIdentityRequestInjector(userService, eventBus));
        injectors.put(OrderDetailsRequest.class, new OrderDetailsRequest.OrderDetailsRequestInjector(server,
                new Converter<OrderDto, OpenPayuOrder>() {
                    @Override
                    public OpenPayuOrder convert(OrderDto order) {
                        return new OpenPayuOrder(order.orderId, order.extOrderId, order.totalAmount, order.status);
                    }
                },
                new Converter<ResponseStatus, RequestStatusCode>() {
                    @Override
                    public RequestStatusCode convert(ResponseStatus status) {
                        // Only ResponseStatus.ERROR maps to GENERAL_ERROR; every other status,
                        // including null, maps to DATA_NOT_FOUND.
                        return status == ResponseStatus.ERROR ? RequestStatusCode.GENERAL_ERROR : RequestStatusCode.DATA_NOT_FOUND;
                    }
                }, eventBus));
        return injectors;
    }
}

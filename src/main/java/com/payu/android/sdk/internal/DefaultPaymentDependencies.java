package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.payu.android.sdk.internal.rest.request.payment.CancelPaymentRequest;
import com.payu.android.sdk.internal.rest.request.payment.CvvRequest;
import com.payu.android.sdk.internal.rest.request.payment.PaymentRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.selected.RetrieveSelectedPaymentMethodRequest;
import com.payu.android.sdk.internal.rest.request.user.LogoutRequest;

import java.util.HashMap;
import java.util.Map;

import payu.server.PaymentServer;

/**
 * Wires each payment request to its collaborators. The payment server's APIs are served by
 * PaymentServer.
 */
public final class DefaultPaymentDependencies {

    public Map<Class<?>, RequestInjector<?>> create(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE);
        EventBus eventBus = new EventBusProvider().getEventBus();
        EventNotifier notifier = new EventNotifier(eventBus);
        PaymentServer server = PaymentServer.getInstance();

        CardMapper cardMapper = new CardMapper();
        TokenSelector tokenSelector = new TokenSelector(new CardStore(preferences), cardMapper, new DefaultTimeProvider(),
                new TokenFilter(new NewTokenStore(preferences, new AuthorizationTokenStore()), cardMapper));
        PaymentMethodMapper mapper = new PaymentMethodDescriptionMapper(new PaymentMethodEncoder());
        PaymentProcessorFactory processorFactory = new PaymentProcessorFactory(server,
                PaymentMethodHolder.InstanceHolder.getInstance(),
                new RedirectResolverChain(new MobileRedirectHandler(new IntentHelper(context.getPackageManager()))),
                mapper, new OrderRequestFactory(new OrderToRequestMapper(new ClientConfiguration())),
                new PaymentTypeVisitor(), new PaymentResultMapper(new PaymentAuthorizationMapper()), notifier);

        Map<Class<?>, RequestInjector<?>> injectors = new HashMap<Class<?>, RequestInjector<?>>();
        injectors.put(PaymentRequest.class,
                new PaymentRequest.PaymentRequestInjector(notifier, tokenSelector, server, processorFactory));
        injectors.put(CvvRequest.class, new CvvRequest.CvvRequestInjector(server, notifier, eventBus));
        injectors.put(CancelPaymentRequest.class, new CancelPaymentRequest.CancelPaymentRequestInjector(server));
        injectors.put(RetrieveSelectedPaymentMethodRequest.class,
                new RetrieveSelectedPaymentMethodRequest.RetrieveSelectedPaymentMethodRequestInjector(server, tokenSelector,
                        mapper, eventBus));
        injectors.put(LogoutRequest.class, new LogoutRequest.LogoutRequestInjector(ViewContext.getUserStore()));
        return injectors;
    }
}

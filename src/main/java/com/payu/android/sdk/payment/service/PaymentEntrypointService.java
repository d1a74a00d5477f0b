/*
 * Keeps a shared map from request class to injector, which setInjectors fills. send initializes
 * the SDK on the caller's thread when that map is empty, then queues the request. The worker
 * thread then configures and runs the request. A failure event is routed by the package its class
 * is in.
 */
package com.payu.android.sdk.payment.service;

import android.content.Context;
import android.util.Log;

import com.payu.android.sdk.internal.ContextHolder;
import com.payu.android.sdk.internal.DefaultPaymentDependencies;
import com.payu.android.sdk.internal.EventBusFactory;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestFailedException;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.SdkInitializer;
import com.payu.android.sdk.internal.rest.request.Request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's requests one after another on a worker thread, which ends when idle. A failed
 * request's event goes to the merchant's subscribers when it is theirs, else it is broadcast to the
 * SDK's screens.
 */
public final class PaymentEntrypointService {

    private static final String TAG = "PaymentEntrypoint";
    private static final Map<Class<?>, RequestInjector<?>> injectors = new ConcurrentHashMap<Class<?>, RequestInjector<?>>();
    /**
     * Core size 0 with an unbounded queue means at most one worker starts, tasks run in order, and
     * the worker exits after one idle second.
     */
    private static final ExecutorService executor = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    private PaymentEntrypointService() {
    }

    public static void setInjectors(Map<Class<?>, RequestInjector<?>> requestInjectors) {
        injectors.putAll(requestInjectors);
    }

    public static void send(Context context, final Request request) {
        // An empty map is taken to mean the SDK is not yet initialized.
        if (injectors.isEmpty()) {
            new SdkInitializer(new ContextHolder(context), new DefaultPaymentDependencies()).initialize();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    private static void execute(Request request) {
        // Lookup uses the exact runtime class, so a subclass needs its own entry.
        RequestInjector<?> injector = injectors.get(request.getClass());
        if (injector == null) {
            throw new IllegalStateException("No injector for " + request.getClass().getName());
        }
        injector.configure(request);
        try {
            request.execute();
        } catch (RequestFailedException e) {
            Object event = e.getEvent();
            // For example, an ErrorEvent subclass in com.payu.android.sdk.payment.event goes
            // through EventNotifier.
            if (event.getClass().getPackage().getName().equals("com.payu.android.sdk.payment.event")) {
                new EventNotifier(EventBusFactory.createEventBus()).post(event);
            } else {
                EventBusFactory.createEventBus().broadcast(event);
            }
        } catch (RequestException e) {
            Log.w(TAG, "Request failed", e);
        }
    }
}

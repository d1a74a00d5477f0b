/*
 * Continues a started payment by choosing how it is authorized. The constructor runs SDK
 * initialization, applies the configured locale to translations, passes the configuration provider
 * to a static holder, and wires an AuthorizationController from a new event notifier, a session
 * manager and the package manager. continuePayment uses that controller's collaborators to build
 * either a DirectAuthorizer, for payments marked as not requiring authorization, or a
 * RedirectAuthorizer, and lets it authorize with the stored context.
 */
package com.payu.android.sdk.payment;

import android.content.Context;
import android.content.pm.PackageManager;

import com.payu.android.sdk.internal.AuthorizationController;
import com.payu.android.sdk.internal.AppStorage;
import com.payu.android.sdk.internal.ConfigurationDataProviderImpl;
import com.payu.android.sdk.internal.ContextHolder;
import com.payu.android.sdk.internal.DefaultSdkDependencies;
import com.payu.android.sdk.internal.DirectAuthorizer;
import com.payu.android.sdk.internal.EventBusFactory;
import com.payu.android.sdk.internal.EventNotifier;
import com.payu.android.sdk.internal.PaymentAuthorizer;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.RedirectAuthorizer;
import com.payu.android.sdk.internal.SdkInitializer;
import com.payu.android.sdk.internal.SessionManager;
import com.payu.android.sdk.internal.AuthorizationDetailsMapper;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.payment.application.PayuApplicationDetector;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public class AuthorizationService {

    /**
     * The context passed by the caller, not the application context; it is later given to the
     * chosen authorizer.
     */
    private Context context;
    private AuthorizationController controller;

    AuthorizationService(final Context context,
                         ConfigurationDataProvider configurationDataProvider,
                         SdkInitializer sdkInitializer) {
        this.context = context;
        // Initialization runs first, before any configuration value is read or stored.
        sdkInitializer.initialize();
        TranslationFactory.forceTranslation(configurationDataProvider.getLocale());


        // A static call, so the provider can be reached without this instance.
        ConfigurationDataProviderHolder.setInstance(configurationDataProvider);
        EventNotifier eventNotifier = new EventNotifier(new EventBusFactory().createEventBus());
        SessionManager sessionManager = SessionManager.create(context);
        PackageManager packageManager = context.getPackageManager();
        controller = new AuthorizationController(eventNotifier, sessionManager, packageManager);
    }

    /**
     * Factory method to create AuthorizationService instance
     *
     * @return AuthorizationService instance
     */
    public static AuthorizationService createInstance(final Context context) {
        Preconditions.checkNotNull(context, "Non null context must be provided");

        // Only the configuration provider is built from the application context; the initializer
        // and the service keep the given context.
        Context applicationContext = context.getApplicationContext();

        return new AuthorizationService(context,
                new ConfigurationDataProviderImpl(applicationContext.getResources(), new
                        AppStorage(applicationContext)),
                new SdkInitializer(new ContextHolder(context),
                        new DefaultSdkDependencies()));
    }


    /**
     * Method used to continue previously started payment.
     * Payments that need no authorization are completed directly,
     * the others are passed on to authorization.
     *
     * @param orderPaymentResult result that got from starting a payment
     */
    public void continuePayment(OrderPaymentResult orderPaymentResult) {
        // A null result fails here with this message, before its authorization field is read.
        Preconditions.checkArgument(orderPaymentResult != null,
                "Order payment result must be provided.");
        AuthorizationController controller = this.controller;
        OrderPaymentResult.PaymentAuthorization authorization = orderPaymentResult
                .getAuthorization();
        Preconditions.checkNotNull(authorization, "paymentAuthorization must be set");
        PaymentAuthorizer paymentAuthorizer;
        // Calling equals on the constant means the comparison itself cannot throw, and the earlier
        // check already rejects a null authorization.
        if (OrderPaymentResult.PaymentAuthorization.NOT_REQUIRED.equals(authorization)) {
            new AuthorizationDetailsMapper();
            // Only the direct path maps the result into AuthorizationDetails; the redirect path
            // needs just the session manager.
            AuthorizationDetails authorizationDetails = AuthorizationDetailsMapper
                    .map(orderPaymentResult);
            paymentAuthorizer = new DirectAuthorizer(controller.packageManager,
                    controller.eventNotifier, authorizationDetails);
        } else {
            paymentAuthorizer = new RedirectAuthorizer(controller.sessionManager);
        }
        // Both branches end here, with the chosen authorizer receiving the stored context and the
        // full result.
        paymentAuthorizer.authorize(context, orderPaymentResult);
    }


    /**
     * @return PayuApplicationDetector instance
     */
    @Deprecated
    public PayuApplicationDetector  getApplicationDetector() {
        // A new detector is built on each call; this service keeps none.
        return new PayuApplicationDetector();

    }
}

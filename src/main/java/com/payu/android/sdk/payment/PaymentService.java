package com.payu.android.sdk.payment;

import android.content.Context;

import com.payu.android.sdk.internal.AppStorage;
import com.payu.android.sdk.internal.ConfigurationDataProviderImpl;
import com.payu.android.sdk.internal.ContextHolder;
import com.payu.android.sdk.internal.DefaultPaymentDependencies;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.SdkInitializer;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.rest.request.payment.method.selected.RetrieveSelectedPaymentMethodRequest;
import com.payu.android.sdk.internal.rest.request.user.LogoutRequest;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;
import com.payu.android.sdk.payment.model.Order;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.payment.ui.LocalCardCheckActivity;
import com.payu.android.sdk.payment.ui.PaymentActivity;

/**
 * The main class to use in order to start PayU payments.
 */
public class PaymentService {

    /**
     * The context is kept as given, so it may be an Activity. Payments and requests are started
     * with it.
     */
    private final Context context;

    /**
     * PayU SDK configuration is based on {@link ConfigurationDataProvider} values.
     */
    PaymentService(Context context, SdkInitializer sdkInitializer, ConfigurationDataProvider
            configurationDataProvider) {
        // Sets SDK-wide state: it initializes the SDK, forces the translation locale and replaces
        // the holder configuration.
        this.context = context;
        sdkInitializer.initialize();
        TranslationFactory.forceTranslation(configurationDataProvider.getLocale());
        ConfigurationDataProviderHolder.setInstance(configurationDataProvider);


    }

    /**
     * Uses the default payment dependencies.
     */
    PaymentService(Context context, ConfigurationDataProvider configurationDataProvider) {
        // Uses payment dependencies, whereas AuthorizationService uses DefaultSdkDependencies.
        this(context, new SdkInitializer(new ContextHolder(context),
                new DefaultPaymentDependencies()), configurationDataProvider);
    }


    /**
     * Factory method to create PaymentService instance
     *
     * @return PaymentService instance
     */
    public static PaymentService createInstance(Context context) {
        // context must be non-null, since getApplicationContext is called on it without a check.
        Context applicationContext = context.getApplicationContext();

        // Configuration reads resources and storage through the application context, while the
        // service keeps the context passed in.
        return new PaymentService(context, new ConfigurationDataProviderImpl(applicationContext
                .getResources(), new AppStorage(applicationContext)));
    }

    /**
     * Starts PayU payment for the Order.
     *
     * @param order {@link Order} to be paid using SDK
     */
    public void pay(Order order) {
        Preconditions.checkArgument(order != null, "Order must be provided.");
        // A null order is rejected before any activity starts.
        PaymentActivity.startPayment(context, order);
    }

    /**
     * Sends a request for the selected payment method.
     */
    @Deprecated
    public void retrieveSelectedPaymentMethod() {
        // The request goes through PaymentEntrypointService, the same path as notifyUserLogout.
        PaymentEntrypointService.send(context, new RetrieveSelectedPaymentMethodRequest());
    }

    /**
     * Starts the payment method chooser.
     */
    public void startPaymentMethodChooser() {
        LocalCardCheckActivity.start(context);
    }

    /**
     * Notifies the SDK that the user logs out.
     */
    public void notifyUserLogout() {
        // Logout is sent as a request through PaymentEntrypointService rather than handled here.
        PaymentEntrypointService.send(context, new LogoutRequest());
    }
}
